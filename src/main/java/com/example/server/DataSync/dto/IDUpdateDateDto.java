/*
 * Pairs a record id with its update time, held as a string.
 */
package com.example.server.DataSync.dto;

import lombok.Data;

/**
 * 同步比对用：记录id与更新时间
 */
@Data
public class IDUpdateDateDto {
    private Long id;
    private String updateDate;
}
