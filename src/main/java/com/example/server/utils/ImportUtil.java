/*
 * Converts one Apache POI cell to text for import code.
 */
package com.example.server.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;

/**
 * Excel 导入取值
 */
public class ImportUtil {

    /**
     * 单元格文本；日期按 datePattern 格式化，整数不带小数点，空单元格返回 ""
     */
    public static String getCellValue(Row row, int col, String datePattern) {
        // A null row or a missing cell gives "".
        Cell cell = row == null ? null : row.getCell(col);
        if (cell == null) {
            return "";
        }
        // A formula is judged by its cached result type, and its value is read from that cached
        // result without being recalculated.
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        switch (type) {
            case NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    return new SimpleDateFormat(datePattern).format(cell.getDateCellValue());
                }
                // BigDecimal avoids exponent notation: 12.0 gives "12", 1.50 gives "1.5" and 1e20
                // gives "100000000000000000000".
                return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
            case STRING:
                return cell.getStringCellValue().trim();
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            default:
                // Blank, error and any other cell types give "".
                return "";
        }
    }
}
