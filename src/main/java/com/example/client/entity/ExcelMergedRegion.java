/*
 * Describes one merged spreadsheet range by first and last row and column plus its text, with
 * Lombok accessors.
 */
package com.example.client.entity;

import lombok.Data;

@Data
public class ExcelMergedRegion {

    /**
     * 起始行
     */
    private Integer fistRow;
    /**
     * 结束行
     */
    private Integer lastRow;
    /**
     * 起始列
     */
    private Integer fistCol;
    /**
     * 结束列
     */
    private Integer lastCol;
    /**
     * 合并区域值
     */
    private String content;

}
