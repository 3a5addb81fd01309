/*
 * Turns a list of beans and a list of column definitions into a JTable. Cells are read by
 * reflection through each bean's getter named after the column, and edited cells are written back
 * through the matching setter. createModel builds a model whose editable cells are those of
 * editable columns other than the row-number column. setColumns then installs each column's width
 * and its row-number renderer, button renderer and editor, or date editor. Position i in the
 * definition list is table column i, and element i of the bean list is model row i.
 */
package com.example.client.utils;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.ReflectUtil;
import com.example.client.dto.ColumnDto;
import com.example.client.dto.JComboBoxItem;
import com.example.client.model.TableButton;

import java.awt.Component;
import java.awt.FlowLayout;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.JXDatePicker;

/**
 * 按列定义生成表格：单元格取行对象的 get+列名 的值。
 * 列类型：autoCreate 序号；selectDate 日期（可编辑时用日期选择器）；dict 按 dictList 把 id 显示为名称；
 * dicts 把逗号分隔的 id 显示为名称；有 buttonList 的列显示按钮，点击后单元格的值置为按钮的 key。
 */
public class CommonTable {
    /**
     * Used by DateCellEditor both to parse cell text and to format the picked date.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    public static JTable createCommonTable(List<?> list, List<ColumnDto> columnDto) {
        JTable table = new JTable(createModel(list, columnDto));
        // Columns are configured after the model is set, because the column model is built from
        // the model's header.
        setColumns(table, columnDto);
        return table;
    }

    /**
     * 换上新数据的表格模型（原模型上的监听需重新添加）
     */
    public static void refreshTable(List<?> list, List<ColumnDto> columnDto, JTable table) {
        // Editing is cancelled, not stopped, so a half-typed value is not written into a model
        // that is about to be discarded.
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        table.setModel(createModel(list, columnDto));
        setColumns(table, columnDto);
    }

    /**
     * 把可编辑列的单元格值通过 set+列名 写回对应行对象
     */
    public static void saveTableList(List<?> list, JTable table, List<ColumnDto> columnDto) {
        if (table.isEditing()) {
            // Stopping commits a cell still in edit, so a value typed but not yet confirmed is
            // saved too.
            table.getCellEditor().stopCellEditing();
        }
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // Rows and list elements are paired by index, and the loop ends at the shorter of the two.
        for (int row = 0; row < list.size() && row < model.getRowCount(); row++) {
            Object data = list.get(row);
            for (int col = 0; col < columnDto.size(); col++) {
                ColumnDto column = columnDto.get(col);
                // Row-number, button and unnamed columns are skipped, and so are columns not
                // marked editable.
                if (!isDataColumn(column) || !Boolean.TRUE.equals(column.getIsEdit())) {
                    continue;
                }
                // A column named processName maps to setProcessName; capitalize changes only the
                // first letter, so ProcessName maps to the same setter.
                Method setter = ReflectUtil.getMethodByName(data.getClass(), "set" + StringUtils.capitalize(column.getColumnName()));
                if (setter != null) {
                    Object value = model.getValueAt(row, col);
                    // Empty text becomes null without conversion, so clearing a cell clears the
                    // property. Other values are converted to the setter's parameter type, for
                    // example the text "3" to 3 for an Integer setter.
                    value = value == null || "".equals(value) ? null : Convert.convert(setter.getParameterTypes()[0], value);
                    ReflectUtil.invoke(data, setter, value);
                }
            }
        }
    }

    /**
     * A data column has a property name, no buttons and is not the row-number column; only these
     * columns are read from or written to the bean.
     */
    private static boolean isDataColumn(ColumnDto column) {
        return StringUtils.isNotEmpty(column.getColumnName()) && column.getButtonList() == null
                && !"autoCreate".equals(column.getColumnType());
    }

    private static DefaultTableModel createModel(List<?> list, List<ColumnDto> columnDto) {
        // Header texts come from each column's description, in definition order.
        Object[] header = columnDto.stream().map(ColumnDto::getColumnDesc).toArray();
        DefaultTableModel model = new DefaultTableModel(header, 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                ColumnDto dto = columnDto.get(column);
                // The row-number column is never editable, even if marked so. Other columns follow
                // isEdit, and a null isEdit counts as not editable.
                return Boolean.TRUE.equals(dto.getIsEdit()) && !"autoCreate".equals(dto.getColumnType());
            }
        };
        // A null list gives a model with headers and no rows.
        if (list != null) {
            for (Object data : list) {
                Object[] row = new Object[columnDto.size()];
                for (int col = 0; col < columnDto.size(); col++) {
                    row[col] = cellValue(data, columnDto.get(col));
                }
                model.addRow(row);
            }
        }
        return model;
    }

    private static Object cellValue(Object data, ColumnDto column) {
        if (!isDataColumn(column)) {
            // Non-data columns hold null; their renderers show the row number or buttons instead.
            return null;
        }
        Method getter = ReflectUtil.getMethodByName(data.getClass(), "get" + StringUtils.capitalize(column.getColumnName()));
        // If no getter is found, the cell is empty instead of the call failing.
        Object value = getter == null ? null : ReflectUtil.invoke(data, getter);
        if (value == null) {
            // A null property shows as an empty string, which saveTableList turns back into null.
            return "";
        }
        if ("dict".equals(column.getColumnType())) {
            // dict maps a single id to its name.
            return dictName(column.getDictList(), value.toString());
        }
        if ("dicts".equals(column.getColumnType())) {
            List<String> names = new ArrayList<>();
            // For example, the value "1, 2,,5" with items 1=A and 2=B gives "A,B,5": blank parts
            // are dropped, ids are trimmed and unmatched ids stay as they are.
            for (String id : value.toString().split(",")) {
                if (StringUtils.isNotBlank(id)) {
                    names.add(dictName(column.getDictList(), id.trim()));
                }
            }
            return String.join(",", names);
        }
        return value;
    }

    private static String dictName(JComboBoxItem[] dictList, String id) {
        if (dictList != null) {
            for (JComboBoxItem item : dictList) {
                // Ids are compared as text, so a Long id of 7 matches "7", and the first match
                // wins.
                if (item.getId() != null && item.getId().toString().equals(id)) {
                    return item.getName();
                }
            }
        }
        // A null dictList or no match returns the id itself.
        return id;
    }

    private static void setColumns(JTable table, List<ColumnDto> columnDto) {
        for (int col = 0; col < columnDto.size(); col++) {
            ColumnDto dto = columnDto.get(col);
            TableColumn column = table.getColumnModel().getColumn(col);
            // A null width leaves the JTable default width.
            if (dto.getColumnWidth() != null) {
                column.setPreferredWidth(dto.getColumnWidth());
            }
            if ("autoCreate".equals(dto.getColumnType())) {
                column.setCellRenderer(new DefaultTableCellRenderer() {
                    private static final long serialVersionUID = 1L;

                    {
                        setHorizontalAlignment(CENTER);
                    }

                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        // Shows row + 1 whatever the cell holds, so numbering is 1-based and
                        // closes up after rows are removed.
                        return super.getTableCellRendererComponent(table, row + 1, isSelected, hasFocus, row, column);
                    }
                });
            } else if (dto.getButtonList() != null) {
                // The renderer and the editor are separate instances, each with its own panel of
                // buttons.
                column.setCellRenderer(new ButtonCell(dto.getButtonList()));
                column.setCellEditor(new ButtonCell(dto.getButtonList()));
            } else if ("selectDate".equals(dto.getColumnType()) && Boolean.TRUE.equals(dto.getIsEdit())) {
                column.setCellEditor(new DateCellEditor());
            }
        }
    }

    /**
     * 按钮列：显示按钮，点击后结束编辑并把单元格的值置为按钮的 key
     */
    static class ButtonCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {
        private static final long serialVersionUID = 1L;
        /**
         * One panel is reused for every row this instance renders or edits.
         */
        private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 0));
        /**
         * Key of the button clicked in the current edit; null means no button has been clicked
         * yet.
         */
        private String value;

        ButtonCell(List<TableButton> buttonList) {
            for (TableButton tableButton : buttonList) {
                JButton button = new JButton(tableButton.getName());
                button.addActionListener(e -> {
                    // The click sets the key and ends editing, so JTable stores the key in the
                    // cell and the model fires an update.
                    value = tableButton.getKey();
                    fireEditingStopped();
                });
                panel.add(button);
            }
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return panel;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Cleared at the start of each edit so an earlier click's key is not reused.
            this.value = null;
            return panel;
        }

        @Override
        public Object getCellEditorValue() {
            return value;
        }

        @Override
        public boolean stopCellEditing() {
            // 未点到按钮时不写入值，避免触发表格监听
            if (value == null) {
                // For example, clicking another cell without pressing a button makes JTable ask to
                // stop; this cancels instead and returns true, so editing still ends.
                cancelCellEditing();
                return true;
            }
            return super.stopCellEditing();
        }
    }

    /**
     * 日期列编辑器，值为 yyyy-MM-dd 字符串
     */
    static class DateCellEditor extends AbstractCellEditor implements TableCellEditor {
        private static final long serialVersionUID = 1L;
        /**
         * One picker is reused for every edit in the column.
         */
        private final JXDatePicker picker = new JXDatePicker();

        DateCellEditor() {
            picker.setFormats(new SimpleDateFormat(DATE_PATTERN));
            // Choosing a date commits the edit at once.
            picker.addActionListener(e -> stopCellEditing());
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            try {
                picker.setDate(value == null || "".equals(value) ? null : new SimpleDateFormat(DATE_PATTERN).parse(value.toString()));
            } catch (ParseException e) {
                // Text that does not parse as yyyy-MM-dd leaves the picker empty instead of
                // failing.
                picker.setDate(null);
            }
            return picker;
        }

        @Override
        public Object getCellEditorValue() {
            // With no date, the result is an empty string, which saveTableList turns into null.
            return picker.getDate() == null ? "" : new SimpleDateFormat(DATE_PATTERN).format(picker.getDate());
        }
    }
}
