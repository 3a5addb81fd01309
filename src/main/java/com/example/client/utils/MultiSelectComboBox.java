/*
 * Turns an editable combo box into a multi-select list: the popup draws each item as a check box,
 * a mouse click on an item toggles its model index in a shared set, and the editor's text field
 * shows the checked names joined by commas. The renderer, the action listener, the editor and the
 * focus listener all read the same index set, so the popup ticks, the text and getSelectedItems
 * agree as long as the item list is not reordered.
 */
package com.example.client.utils;

import com.example.client.dto.JComboBoxItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class MultiSelectComboBox extends JComboBox<JComboBoxItem> {
    /**
     * Model positions of the checked items. Because this is a HashSet, the order of names in the
     * text and in the result follows set iteration, not list order.
     */
    private Set<Integer> selectedIndices = new HashSet<Integer>();

    public MultiSelectComboBox(JComboBoxItem[] items) {
        super(items);
        setEditable(true); // 设置为可编辑模式
        setPreferredSize(new Dimension(200, 25));
        // 设置渲染器以显示复选框和文字
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // Builds a new check box on every call. Its tick comes from the index set, not
                // from the combo's own single selection, so the highlighted row and the checked
                // rows are independent.
                JCheckBox checkBox = new JCheckBox();
                checkBox.setText(((JComboBoxItem) value).getName());
                checkBox.setSelected(selectedIndices.contains(index));
                checkBox.setEnabled(list.isEnabled());
                checkBox.setFont(list.getFont());
                checkBox.setFocusPainted(false);
                checkBox.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
                checkBox.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
                return checkBox;
            }
        });

        // 使用自定义的 ComboBoxEditor，设置内容后刷新文本框
        setEditor(new BasicComboBoxEditor() {
            @Override
            public void setItem(Object anObject) {
                // Whatever item the combo makes current is immediately replaced by the
                // checked-names text, so the field never shows just the single selected item.
                super.setItem(anObject);
                updateTextField();
            }
        });


        // 添加动作监听器：只在鼠标点选弹出列表中的项时切换勾选
        addActionListener(e -> {
            int selectedIndex = getSelectedIndex();
            // Keyboard navigation and programmatic selection also fire actions, but only
            // mouse-driven ones toggle. Clicking the same item twice removes it again: click index
            // 2 gives {2}, a second click gives {}.
            if (selectedIndex != -1 && EventQueue.getCurrentEvent() instanceof MouseEvent) {
               if(selectedIndices.contains(selectedIndex)) {
                   selectedIndices.remove(selectedIndex);
               }else{
                   selectedIndices.add(selectedIndex);
               }
               updateTextField();
            }
        });

        // 失去焦点时刷新文本框，保持与复选框的同步
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost (FocusEvent e) {
                updateTextField();
            }
        });

    }

    // 更新文本框显示的内容
    private void updateTextField() {
        StringBuilder sb = new StringBuilder();
        for (int index : selectedIndices) {
            if(sb.length() > 0) {
                sb.append(",");
            }
            // Example: checked {0, 3} with names A and D gives "A,D". An empty set clears the
            // field.
            sb.append(getItemAt(index).getName());
        }
        ((JTextField)getEditor().getEditorComponent()).setText(sb.toString());
    }

    // 获取被选中的项目
    public Set<JComboBoxItem> getSelectedItems() {
        Set<JComboBoxItem> selectedItems = new HashSet<JComboBoxItem>();
        for (Integer index : selectedIndices) {
            selectedItems.add(getItemAt(index));
        }
        return selectedItems;
    }
}
