/*
 * Writes one or more sheets into a single .xlsx file using POI's streaming workbook. For each
 * sheet description, getHSSFWorkbook first turns every row object into a grid of strings by
 * calling the public getter named after each column, then createSheetAndFillData writes a bold
 * header row and that grid below it. Both methods share one workbook, so sheets appear in list
 * order and are saved together once all are built. The workbook's temporary files are removed
 * after the write, whether or not it succeeded.
 */
package com.example.server.ExportExcel.method;

import com.example.server.ExportExcel.dto.ExcelColumnDto;
import com.example.server.ExportExcel.dto.ExprotExcelDto;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExcelExport {
    /**
     * Description：导出EXCEL到本地
     *
     * @param filePath 本地目录
     * @param dtos     传入工作表集合对象
     */
    public static void getHSSFWorkbook(String filePath, List<ExprotExcelDto> dtos) throws IOException {
        // The default streaming workbook keeps only a window of recent rows in memory and flushes
        // older ones to temporary files.
        SXSSFWorkbook wb = new SXSSFWorkbook();
        for (ExprotExcelDto dto : dtos) {
            // A null data list gives zero rows, so the sheet gets only its header; columnDto must
            // be non-null because its size sets the grid width.
            int rowCount = dto.getDataList() == null ? 0 : dto.getDataList().size();
            String[][] content = new String[rowCount][dto.getColumnDto().size()];
            if (dto.getDataList() != null) {
                for (int i = 0; i < dto.getDataList().size(); i++) {
                    @SuppressWarnings("rawtypes")
                    Object object = dto.getDataList().get(i);
                    // List elements must be non-null: getClass here sits outside the try, so a
                    // null element ends the whole export.
                    Class clazz = object.getClass();
                    for (int j = 0; j < dto.getColumnDto().size(); j++) {
                        Method method = null;
                        // A missing getter or a failing call is printed and skipped, leaving this
                        // cell null instead of stopping the export.
                        try {
                            String fieldName = dto.getColumnDto().get(j).getColumnName();
                            // Property "name" becomes getName via getMethod, which finds only
                            // public getters, inherited ones included; isX-style getters are not
                            // found.
                            method = clazz.getMethod("get" + StringUtils.capitalize(fieldName));
                            Object value = method.invoke(object);
                            String valueStr = "";
                            if (value != null) {
                                if (value instanceof Date) {
                                    // Dates are cut to the day, so any time of day is dropped;
                                    // other date types fall through to toString.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    valueStr = sdf.format(value);
                                } else {
                                    // Numbers and other values become their toString text.
                                    valueStr = value.toString();
                                }
                            }
                            content[i][j] = valueStr;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Each sheet is built right after its grid, so only one grid is held at a time.
            createSheetAndFillData(wb, dto, content);
        }

        // 导出到文件
        try(FileOutputStream fileOut = new FileOutputStream(filePath)){
            wb.write(fileOut);
       }catch (IOException e){
           e.printStackTrace();
           // Rethrown so the caller sees the failure; the finally block still cleans up.
           throw e;
       }finally {
            try {
                // 删除流式写入的临时文件
                wb.dispose();
                // Errors while closing are only printed, so they never replace the write's own
                // outcome.
                wb.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 生成单个工作表并填充数据
     */
    private static void createSheetAndFillData(SXSSFWorkbook wb, ExprotExcelDto data, String[][] content) {
        // 新建sheet
        SXSSFSheet sheet = wb.createSheet(data.getSheetName());

        // 设置标题行样式
        CellStyle titleStyle = wb.createCellStyle();
        Font titleFont = wb.createFont();
        titleFont.setFontName("宋体");
        titleFont.setBold(true);
        titleStyle.setBorderBottom(BorderStyle.THICK); // 边框样式
        titleStyle.setBorderLeft(BorderStyle.THIN);
        titleStyle.setBorderRight(BorderStyle.THIN);
        titleStyle.setBorderTop(BorderStyle.THIN);
        // 设置居中
        titleStyle.setAlignment(HorizontalAlignment.CENTER);
        titleStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        titleStyle.setWrapText(true);
        titleStyle.setFont(titleFont);

        // 标题行-第1行
        SXSSFRow titleRow;
        SXSSFCell cell = null;
        // Header is row 0, so data rows start at row 1.
        titleRow = sheet.createRow(0);
        // 填充数据
        for (int i = 0; i < data.getColumnDto().size(); i++) {
            cell = titleRow.createCell(i);
            cell.setCellValue(data.getColumnDto().get(i).getColumnDesc());
            cell.setCellStyle(titleStyle);
            // Every column first gets 5000 units (about 19.5 characters at 1/256 of a character
            // each); the width loop below overrides this when a width is set.
            sheet.setColumnWidth(i, 5000);
        }

        // 设置内容样式
        CellStyle contentStyle = wb.createCellStyle();
        Font contentFont = wb.createFont();
        contentFont.setFontName("宋体");
        contentFont.setBold(false);
        contentStyle.setBorderBottom(BorderStyle.THICK); // 边框样式
        contentStyle.setBorderLeft(BorderStyle.THIN);
        contentStyle.setBorderRight(BorderStyle.THIN);
        contentStyle.setBorderTop(BorderStyle.THIN);
        contentStyle.setAlignment(HorizontalAlignment.CENTER);
        contentStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        contentStyle.setWrapText(true);
        contentStyle.setFont(contentFont);
        for (int j = 0; j < data.getColumnDto().size(); j++) {
            if (data.getColumnDto().get(j).getColumnWidth() != null
                    && data.getColumnDto().get(j).getColumnWidth() != 0) {
                // Width is given in characters and scaled by 256, e.g. 20 becomes 5120 units.
                sheet.setColumnWidth(j, data.getColumnDto().get(j).getColumnWidth() * 256);
            }
        }
        // 每列的对齐样式只建一次，避免超出工作簿样式数上限
        CellStyle[] alignedStyles = new CellStyle[data.getColumnDto().size()];
        for (int i = 0; i < content.length; i++) {
            SXSSFRow row = sheet.createRow(1 + i);
            // Each content row has one entry per column, so j also indexes columnDto.
            for (int j = 0; j < content[i].length; j++) {
                cell = row.createCell(j);
                if (data.getColumnDto().get(j).getHorizontalAlignment() != null) {
                    // Built lazily, so an aligned column with no rows creates no style.
                    if (alignedStyles[j] == null) {
                        CellStyle contentStyle2 = wb.createCellStyle();
                        // Cloning keeps borders, font and wrapping; only the alignment differs.
                        contentStyle2.cloneStyleFrom(contentStyle);
                        contentStyle2.setAlignment(data.getColumnDto().get(j).getHorizontalAlignment());
                        alignedStyles[j] = contentStyle2;
                    }
                    cell.setCellStyle(alignedStyles[j]);
                } else {
                    // Columns without alignment share the centered content style.
                    cell.setCellStyle(contentStyle);
                }
                // Every value is written as a string, so numbers are stored as text cells.
                cell.setCellValue(content[i][j]);
            }
        }
    }
}
