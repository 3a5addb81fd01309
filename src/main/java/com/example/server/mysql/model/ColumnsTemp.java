/*
 * Holds one result column's property key and its display label.
 */
package com.example.server.mysql.model;

import lombok.Data;

/**
 * 查询结果表头
 */
@Data
public class ColumnsTemp {
    private String prop;
    private String label;
}
