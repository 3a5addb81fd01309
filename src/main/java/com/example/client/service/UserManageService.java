/*
 * Builds the user management panel: an add button and a table of users with edit and delete
 * buttons on each row, plus a small window for creating or editing one user. The table, its column
 * layout and the user list are fields shared by the panel, the dialog and the model listener, and
 * list index i is kept matching table row i. A save in the dialog reloads the list, swaps in a new
 * table model and re-attaches the listener, since the listener lives on the model. The parent
 * frame is disabled while the dialog is open and re-enabled on save or close.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.entity.ErrorCode;
import com.example.client.model.TableButton;
import com.example.client.utils.CommonTable;
import com.example.client.utils.GBC;
import com.example.server.user.model.SysUser;
import com.example.server.user.service.UserService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户管理
 */
@Service
public class UserManageService {
    @Autowired
    private UserService userService;
    /**
     * Shared with openDialog and the listener, so a save can refresh this same table and a row
     * click can index the current list.
     */
    private JTable table;
    private List<SysUser> list;
    private List<ColumnDto> columnDto;

    public JPanel createTable(Integer width, Integer height, JFrame jFrame) {
        JPanel panel = new JPanel();
        JPanel topJpanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topJpanel.setPreferredSize(new Dimension(width, 37));
        topJpanel.setBackground(Color.WHITE);
        JPanel centerJpanel = new JPanel();
        centerJpanel.setPreferredSize(new Dimension(width - 20, height - 100));
        centerJpanel.setBackground(Color.WHITE);
        panel.add(topJpanel, BorderLayout.NORTH);
        panel.add(centerJpanel, BorderLayout.CENTER);
        JButton btnInsert = new JButton("新增");
        topJpanel.add(btnInsert);

        list = userService.getList();
        List<TableButton> buttonList = new ArrayList<>();
        buttonList.add(new TableButton("edit", "编辑"));
        buttonList.add(new TableButton("del", "删除"));
        columnDto = new ArrayList<>();
        // Each of the four columns gets a quarter of width minus 10; width 1690 gives 420 pixels.
        columnDto.add(new ColumnDto("序号", "", (width - 10) / 4, "autoCreate", false, null, null));
        columnDto.add(new ColumnDto("账号", "account", (width - 10) / 4, null, false, null, null));
        columnDto.add(new ColumnDto("姓名", "name", (width - 10) / 4, null, false, null, null));
        // This is the only editable column, so the model listener sees updates only from edit and
        // del clicks.
        columnDto.add(new ColumnDto("操作", "", (width - 10) / 4, "", true, buttonList, null));
        table = CommonTable.createCommonTable(list, columnDto);
        table.setRowHeight(25);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableModelListener(table, jFrame);
        btnInsert.addActionListener(e -> {
            // A new SysUser has a null id, which puts the dialog in create mode.
            openDialog(new SysUser(), jFrame);
            jFrame.setEnabled(false);
        });

        JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.getViewport().setBackground(Color.WHITE);
        scrollPane.setPreferredSize(new Dimension(width - 20, height - 100));
        centerJpanel.add(scrollPane);
        return panel;
    }

    /**
     * 新增或编辑用户；编辑时密码留空则不修改
     */
    private void openDialog(SysUser data, JFrame jFrame) {
        // A null id selects create mode: it sets the title and makes the password required below.
        JFrame frame = new JFrame(data.getId() == null ? "新增用户" : "编辑用户");
        frame.setSize(350, 250);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                jFrame.setEnabled(true);
            }
        });
        frame.setLayout(new GridBagLayout());
        // The account and name fields start from the values in data, while the password field
        // always starts empty.
        JTextField account = new JTextField(data.getAccount(), 16);
        JTextField name = new JTextField(data.getName(), 16);
        JPasswordField password = new JPasswordField(16);
        JButton btnSave = new JButton("保存");
        frame.add(new JLabel("账号"), new GBC(0, 0, 1, 1).setAnchor(GBC.EAST).setInsets(5));
        frame.add(account, new GBC(1, 0, 1, 1).setAnchor(GBC.WEST).setInsets(5));
        frame.add(new JLabel("姓名"), new GBC(0, 1, 1, 1).setAnchor(GBC.EAST).setInsets(5));
        frame.add(name, new GBC(1, 1, 1, 1).setAnchor(GBC.WEST).setInsets(5));
        frame.add(new JLabel("密码"), new GBC(0, 2, 1, 1).setAnchor(GBC.EAST).setInsets(5));
        frame.add(password, new GBC(1, 2, 1, 1).setAnchor(GBC.WEST).setInsets(5));
        frame.add(btnSave, new GBC(0, 3, 2, 1).setInsets(5));
        btnSave.addActionListener(e -> {
            String passwordText = new String(password.getPassword());
            // The account must never be blank, but the password must be non-blank only when
            // creating. For example, account a with an empty password passes when editing and is
            // rejected when creating.
            if (StringUtils.isBlank(account.getText()) || (data.getId() == null && StringUtils.isBlank(passwordText))) {
                // When both fields are blank, the account is reported because it is checked first.
                String field = StringUtils.isBlank(account.getText()) ? "账号" : "密码";
                JOptionPane.showMessageDialog(frame, ErrorCode.getMessage(ErrorCode.NOT_NULL.getCode(), field), "提示", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The account is trimmed before saving, while the name is stored as typed.
            data.setAccount(account.getText().trim());
            data.setName(name.getText());
            // The password text goes to the service apart from the entity and may be empty when
            // editing.
            userService.save(data, passwordText);
            // Reloading replaces list so its indexes match the rebuilt table; the new model then
            // needs the listener added again.
            list = userService.getList();
            CommonTable.refreshTable(list, columnDto, table);
            table.setRowHeight(25);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tableModelListener(table, jFrame);
            frame.dispose();
            // dispose does not fire windowClosing, so the parent frame is re-enabled here as well.
            jFrame.setEnabled(true);
        });
        frame.setVisible(true);
    }

    public void tableModelListener(JTable table, JFrame jFrame) {
        table.getModel().addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.UPDATE) {
                int row = e.getFirstRow();
                // The cell value is the key of the clicked button, and the event's model row is
                // used as the index into list.
                Object newValue = table.getModel().getValueAt(row, e.getColumn());
                if ("edit".equals(newValue)) {
                    // The list element itself is passed, so the dialog's setters change that
                    // object before it is saved.
                    openDialog(list.get(row), jFrame);
                    jFrame.setEnabled(false);
                } else if ("del".equals(newValue)) {
                    // With a null parent, the confirm dialog appears centered on the screen.
                    int n = JOptionPane.showConfirmDialog(null, "是否删除?", "提示", JOptionPane.YES_NO_OPTION);
                    if (n == JOptionPane.YES_OPTION) {
                        // The user is deleted through the service first, then removed from list
                        // and model at the same index, which keeps them aligned. removeRow fires a
                        // DELETE event that this listener ignores.
                        userService.deleteLogic(list.get(row).getId());
                        list.remove(row);
                        ((DefaultTableModel) table.getModel()).removeRow(row);
                    }
                }
            }
        });
    }
}
