/*
 * Draws every cell of a column as one shared button labelled "删除", whatever the value, selection
 * or focus.
 */
package com.example.client.utils;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 文件清单操作列：显示“删除”按钮（点击由 TableCellEditorButton 处理）
 */
public class TableCellRendererButton implements TableCellRenderer {
    /**
     * A renderer only stamps the button's image into each row, so this button never receives
     * clicks itself.
     */
    private final JButton button = new JButton("删除");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return button;
    }
}
