/*
 * Builds a read-only Swing table whose header is drawn from a 2D array of labels, where the marker
 * strings mergeCellX and mergeCellY make a cell join its left or upper neighbour. The constructor
 * sizes the model's column count from the first header row and installs MergedHeaderUI. That UI
 * asks getHeaderSpan about every header cell and skips the markers. It paints each remaining label
 * once, across the summed widths of its spanned columns and the height of its spanned rows. Every
 * header row uses the table's own row height.
 */
package com.example.client.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * 多行表头的表格：表头中 mergeCellX 与其左侧单元格合并，mergeCellY 与其上方单元格合并
 */
public class ComplexTable extends JTable {
    private static final long serialVersionUID = 1L;
    public static final String mergeCellX = "mergeCellX";
    public static final String mergeCellY = "mergeCellY";

    private final Object[][] headerRows;

    public ComplexTable(Object[][] headerRows, String[][] body) {
        this.headerRows = headerRows;
        // The column-name array holds only nulls, and its length (the first header row's length)
        // fixes the model's column count; body supplies the data rows.
        DefaultTableModel model = new DefaultTableModel(body, new Object[headerRows[0].length]) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                // Every cell refuses editing, so the table is display-only.
                return false;
            }
        };
        setModel(model);
        setRowHeight(25);
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);
        // Reordering stays off because paint indexes columns by view position while headerRows is
        // indexed by array position, so moved columns would draw the wrong labels.
        getTableHeader().setUI(new MergedHeaderUI());
    }

    /**
     * 表头单元格合并后所占的区域（行、列数），被合并的单元格返回 null
     */
    public Rectangle getHeaderSpan(int row, int column) {
        // A marker cell has no area of its own; the cell it merges into draws over it.
        Object value = headerRows[row][column];
        if (mergeCellX.equals(value) || mergeCellY.equals(value)) {
            return null;
        }
        int width = 1;
        // Counts consecutive mergeCellX entries to the right; for the row {"A", mergeCellX,
        // mergeCellX, "B"}, column 0 gets width 3 and column 3 gets width 1.
        while (column + width < headerRows[row].length && mergeCellX.equals(headerRows[row][column + width])) {
            width++;
        }
        int height = 1;
        // Only the starting cell's column is scanned downward, so a block's height is read from
        // its first column.
        while (row + height < headerRows.length && mergeCellY.equals(headerRows[row + height][column])) {
            height++;
        }
        // x and y hold the column and row index, and width and height hold column and row counts,
        // not pixels.
        return new Rectangle(column, row, width, height);
    }

    private class MergedHeaderUI extends BasicTableHeaderUI {
        private int rowHeight() {
            return getRowHeight();
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            // Three header rows at the row height of 25 give a 75-pixel header.
            return new Dimension(getColumnModel().getTotalColumnWidth(), rowHeight() * headerRows.length);
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            JTableHeader tableHeader = (JTableHeader) c;
            TableCellRenderer renderer = tableHeader.getDefaultRenderer();
            for (int row = 0; row < headerRows.length; row++) {
                for (int column = 0; column < headerRows[row].length; column++) {
                    Rectangle span = getHeaderSpan(row, column);
                    if (span == null) {
                        continue;
                    }
                    // The label's left edge is the sum of the widths of the columns before it.
                    int x = 0;
                    for (int i = 0; i < column; i++) {
                        x += getColumnModel().getColumn(i).getWidth();
                    }
                    int width = 0;
                    for (int i = column; i < column + span.width; i++) {
                        width += getColumnModel().getColumn(i).getWidth();
                    }
                    Component component = renderer.getTableCellRendererComponent(ComplexTable.this, headerRows[row][column], false, false, -1, column);
                    // A cell in header row 1 with span height 2 and row height 25 is drawn at y 25
                    // with height 50.
                    rendererPane.paintComponent(g, component, tableHeader, x, row * rowHeight(), width, span.height * rowHeight(), true);
                }
            }
        }
    }
}
