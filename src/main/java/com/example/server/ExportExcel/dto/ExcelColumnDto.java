/*
 * Describes one exported column: header text, the property read through its getter, width in
 * characters (null or 0 keeps the default), and optional alignment.
 */
package com.example.server.ExportExcel.dto;

import lombok.Data;
import org.apache.poi.ss.usermodel.HorizontalAlignment;

@Data
public class ExcelColumnDto {
    // excel表头名称
    String columnDesc;
    // 表头字段属性名
    String columnName;
    // 列宽
    Integer columnWidth;
    // 对齐方式
    HorizontalAlignment horizontalAlignment;

    public ExcelColumnDto(String columnDesc, String columnName, Integer columnWidth, HorizontalAlignment horizontalAlignment){
        this.columnName = columnName;
        this.columnDesc = columnDesc;
        this.columnWidth = columnWidth;
        this.horizontalAlignment = horizontalAlignment;
    }
}
