/*
 * Cell editor that puts a delete button in a table column. When editing starts it records the
 * table and the row. A click then removes that row from the table model and the matching entry
 * from the shared file list, and asks the service for a logical delete when the entry already has
 * an id. Row i of the model and index i of the list are assumed to describe the same file.
 */
package com.example.client.utils;

import com.example.server.sysOss.model.SysOss;
import com.example.server.sysOss.service.SysOssService;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;

public class TableCellEditorButton extends DefaultCellEditor {
    private final SysOssService sysOssService;
    private JButton btn;
    private Integer curRow = -1; // 编辑单元格所在行
    private JTable jtable;   // 编辑单元格所在table

    /**
     * 按钮编辑器
     * @param ossList 文件清单
     * @param sysOssService 文件服务
     */
    public TableCellEditorButton(List<SysOss> ossList, SysOssService sysOssService) {
        //  此处JTextField()没用，按钮占满整个单元格。
        super(new JTextField());

        this.sysOssService = sysOssService;

        setClickCountToStart(1); // 点击1次触发
        // 添加事件监听
        btn = new JButton ("删除");
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                final JButton btn = (JButton) e.getSource();
                // 此处强制触发 stopCellEditing ，获取编辑值。
                ChangeEvent ce = new ChangeEvent(btn);
                // Ends editing first, so the table drops its editor before the row it points at is
                // removed.
                jtable.editingStopped(ce);
                // 编辑值直接操作 table
                final DefaultTableModel model = (DefaultTableModel) jtable.getModel();
                model.removeRow(curRow);
                // A row with no matching list entry is only removed from the view.
                if(ossList != null && curRow < ossList.size()) {
                    SysOss oss = ossList.get(curRow);
                    if(oss.getId() != null) {
                        // Entries without an id exist only in memory, so no service call is made
                        // for them.
                        sysOssService.deleteLogic(oss.getId());
                    }
                    // intValue() selects List.remove(int), which deletes by position. Passing the
                    // Integer itself would call remove(Object) and search for an equal element
                    // instead.
                    ossList.remove(curRow.intValue());
                }
                model.fireTableDataChanged();  // 更新视图
                jtable.repaint();
            }
        });
    }


//  该方法：编辑时获取 curRow(编辑所在行)，jtable(编辑所在table)。
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        curRow = row;
        jtable = table;
        return btn;
    }

}
