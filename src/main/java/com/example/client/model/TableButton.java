/*
 * Lombok generates the accessors and a constructor taking the key, then the name.
 */
package com.example.client.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 表格操作列按钮：点击后单元格的值置为 key
 */
@Data
@AllArgsConstructor
public class TableButton {
    private String key;
    private String name;
}
