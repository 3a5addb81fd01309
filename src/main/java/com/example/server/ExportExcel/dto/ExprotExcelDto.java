/*
 * One sheet to export: name, row objects, and ordered column settings.
 */
package com.example.server.ExportExcel.dto;

import java.util.List;

import lombok.Data;

@Data
public class ExprotExcelDto {
    // excel的工作表名
    String sheetName;
    // 数据行
    List<?> dataList;
    // 列属性
    List<ExcelColumnDto> columnDto;
}
