/*
 * Cell renderer that draws values in blue like a link and shows the full text as a tooltip.
 */
package com.example.client.utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 文件清单地址列：链接样式显示文件，提示完整内容
 */
public class TableViewRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The super call sets the text, background and border first; the lines after it only
        // override the colour and tooltip.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selected rows use the table's selection foreground so the text stays readable against
        // the highlight.
        setForeground(isSelected ? table.getSelectionForeground() : Color.BLUE);
        // A null value clears the tooltip instead of showing "null".
        setToolTipText(value == null ? null : value.toString());
        return this;
    }
}
