/*
 * Builds the Swing screen for managing first-level network projects one ship at a time.
 * createTable lays out a ship selector, an add button and a table of that ship's projects, and
 * keeps the fetched records in the list field in table-row order. Selecting another ship reloads
 * list and refreshes the table. The add button disables the host frame and opens insert, whose
 * save writes a record, switches the selector and reloads. tableModelListener turns edit and
 * delete clicks in the operation column into an edit dialog or a confirmed delete, indexing list
 * by the table model row.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.dto.JComboBoxItem;
import com.example.client.model.TableButton;
import com.example.client.utils.CommonTable;
import com.example.client.utils.GBC;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.progressTrack.model.DjJdgzShip;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
import com.example.server.progressTrack.service.DjJdgzShipService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXDatePicker;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Level1ManageService {
    @Autowired
    private DjJdgzNetworkLevel1Service level1Service;
    @Autowired
    private DjJdgzShipService djJdgzShipService;
    @Autowired
    private Level1AddOrUpdate addOrUpdate;
    private JTable table;
    /**
     * Records shown for the selected ship; model row i is list.get(i), which the edit and delete
     * handlers rely on.
     */
    private List<DjJdgzNetworkLevel1> list;
    /**
     * Maps each ship number shown in comboBox to its ship id; filled in createTable and read by
     * the selector listener, and a duplicate ship number keeps the last id put.
     */
    private Map<String, Long> shipMap = new HashMap<>();
    /**
     * Kept so every refresh rebuilds the table with the same column layout.
     */
    private List<ColumnDto> columnDto;
    private JComboBox comboBox;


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
        List<DjJdgzShip> shipList = djJdgzShipService.getList();
        comboBox = new JComboBox();
        JButton btnInsert = new JButton("新增");

        topJpanel.add(comboBox);
        topJpanel.add(btnInsert);

        comboBox.setPreferredSize(new Dimension(300, 28));

        // Initial rows come from the first ship returned, so at least one ship must exist; the
        // selector is later set to this same ship.
        list = level1Service.getList(shipList.get(0).getId());
        List<TableButton> buttonList = new ArrayList<>();
        buttonList.add(new TableButton("edit", "编辑"));
        buttonList.add(new TableButton("del", "删除"));

        columnDto = new ArrayList<>();

        // Four equal columns share the width less 10; for width 810 each column is 200 pixels
        // wide.
        columnDto.add(new ColumnDto("序号", "", (width - 10) / 4, "autoCreate", false, null,null));
        columnDto.add(new ColumnDto("工程", "ProjectName", (width - 10) / 4, null, false,null, null));
        columnDto.add(new ColumnDto("起始时间", "StartDate", (width - 10) / 4, "selectDate", false, null, null));
        // The operation column carries the edit and del buttons, whose keys are the values
        // tableModelListener compares against.
        columnDto.add(new ColumnDto("操作", "", (width - 10) / 4, "", true, buttonList,null));

        table = CommonTable.createCommonTable(list, columnDto);

        table.setRowHeight(25);
        table.setAutoCreateRowSorter(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // One-element array so the anonymous listener can change the flag. Adding the first ship
        // to the empty combo box makes its model select that item and fire an item event; list
        // already holds that ship's rows, so the first event only clears the flag and later events
        // refresh the table.
        final Boolean[] isFirstLoadData = {true};
        comboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent event) {
                String content = comboBox.getSelectedItem().toString();
                Long shipId = shipMap.get(content);

                list = level1Service.getList(shipId);
                if(!isFirstLoadData[0]){
                    CommonTable.refreshTable(list, columnDto, table);


                    table.setRowHeight(25);
                    table.setAutoCreateRowSorter(true);
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

                    // Attaches the edit/delete listener to the model the table holds after the
                    // refresh.
                    tableModelListener(table,jFrame);
                }else {
                    isFirstLoadData[0] = false;
                }

            }
        });

        for (int i = 0; i < shipList.size(); i++) {
            shipMap.put(shipList.get(i).getShipNo(), shipList.get(i).getId());
            comboBox.addItem(shipList.get(i).getShipNo());
        }
        // Re-selects the ship already chosen when the first item was added, so no further item
        // event follows.
        comboBox.setSelectedItem(shipList.get(0).getShipNo());
        // First attachment of the edit/delete listener, on the initial model.
        tableModelListener(table,jFrame);
        btnInsert.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The host frame stays disabled until the add window is closed or its save
                // completes.
                jFrame.setEnabled(false);
                insert(jFrame);
            }
        });
        JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setViewportView(table);
        scrollPane.getViewport().setBackground(Color.WHITE);
        scrollPane.setPreferredSize(new Dimension(width - 20, height - 100));


        centerJpanel.add(scrollPane);

        return panel;
    }

    /**
     * Opens a separate window with ship, repair level, year and start date inputs in a two-column
     * grid: labels in column 0 and inputs in column 1 across rows 0 to 3, with the save button
     * spanning both columns in row 4.
     */
    private void insert(JFrame jFrame) {
        JFrame frame1 = new JFrame("新增一级网络图");
        frame1.setSize(350, 400);
        frame1.setResizable(true);
        frame1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame1.setLocationRelativeTo(null);
        frame1.setVisible(true);
        // Closing from the title bar re-enables the host frame; the save path re-enables it
        // itself, since dispose does not fire windowClosing.
        frame1.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                jFrame.setEnabled(true);
            }
        });

        GridBagLayout layout = new GridBagLayout();
        frame1.setLayout(layout);
        JComboBoxItem[] shipList = djJdgzShipService.getListByItem();
        // Level ids 1 to 3 become maintainLevel, and the label ends the project name.
        JComboBoxItem[] levelList = {new JComboBoxItem(1L, "一级"), new JComboBoxItem(2L, "二级"), new JComboBoxItem(3L, "三级")};

        JLabel JLabel1 = new JLabel("玄号");
        JComboBox<JComboBoxItem> comboBox0 = new JComboBox<>(shipList);
        comboBox0.setPreferredSize(new Dimension(185, 28));

        JLabel JLabel2 = new JLabel("修理等级");
        JComboBox<JComboBoxItem> comboBox1 = new JComboBox<>(levelList);
        comboBox1.setPreferredSize(new Dimension(185, 28));

        JLabel JLabel3 = new JLabel("年份");
        // Year defaults to 2024 within 1900 to 2100, step 1.
        JSpinner yearPicker = new JSpinner(new SpinnerNumberModel(2024, 1900, 2100, 1));
        yearPicker.setPreferredSize(new Dimension(185, 28));
        Font font = new Font("宋体", Font.BOLD, 23);
        yearPicker.setFont(font);

        // The # pattern shows the year without a grouping separator, e.g. 2024 rather than 2,024.
        JSpinner.NumberEditor editor1 = new JSpinner.NumberEditor(yearPicker, "#");
        JTextField textField = editor1.getTextField();
        textField.setHorizontalAlignment(SwingConstants.LEFT);
        textField.setFont(font);
        yearPicker.setEditor(editor1);
        JLabel JLabel4 = new JLabel("起始时间");
        JXDatePicker beginDate = new JXDatePicker();
        beginDate.setPreferredSize(new Dimension(185, 28));
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        beginDate.setFormats(sdFormat);
        // Starts empty so the save handler can demand an explicit date.
        beginDate.setDate(null);
        beginDate.addActionListener(e -> {
            TableCellEditor editor = table.getCellEditor();
            if (editor != null) {
                // 结束表格中正在进行的编辑
                editor.stopCellEditing();
            }
        });

        JButton btnSave = new JButton("保存");

        frame1.add(JLabel1, new GBC(0, 0, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame1.add(comboBox0, new GBC(1, 0, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));

        frame1.add(JLabel2, new GBC(0, 1, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame1.add(comboBox1, new GBC(1, 1, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));

        frame1.add(JLabel3, new GBC(0, 2, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame1.add(yearPicker, new GBC(1, 2, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));

        frame1.add(JLabel4, new GBC(0, 3, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame1.add(beginDate, new GBC(1, 3, 1, 1).setAnchor(GBC.NORTHWEST).setInsets(5));


        frame1.add(btnSave, new GBC(0, 4, 2, 1).setWeight(1, 0));

        btnSave.addActionListener(e -> {
            // Save is refused without a start date, and the window stays open for correction.
            if (beginDate.getDate() == null) {
                JOptionPane.showMessageDialog(frame1, "请选择起始时间", "提示", JOptionPane.WARNING_MESSAGE);
                return;
            }
            JComboBoxItem ship = (JComboBoxItem) comboBox0.getSelectedItem();
            JComboBoxItem level = (JComboBoxItem) comboBox1.getSelectedItem();
            DjJdgzNetworkLevel1 data = new DjJdgzNetworkLevel1();
            data.setShipId(ship.getId());
            // toIntExact narrows the level id; ids 1 to 3 fit, and an id outside int range would
            // throw ArithmeticException.
            data.setMaintainLevel(Math.toIntExact(level.getId()));
            // Stored as text in yyyy-MM-dd form.
            data.setStartDate(sdFormat.format(beginDate.getDate()));
            data.setYear((Integer) yearPicker.getValue());
            // Each new record gets an adventDay of 7.
            data.setAdventDay(7);
            // For example, ship name S1, year 2024 and level 一级 give S1-2024-一级.
            data.setProjectName(ship.getName() + "-" + yearPicker.getValue() + "-" + level.getName());

            level1Service.insert(data);

            // 主界面切换到新增工程所在的舷号
            comboBox.setSelectedItem(ship.getName());
            // The selector holds plain ship-number strings, so the selection above only matches
            // when the item name is that string; rows are reloaded here by ship id either way.
            list = level1Service.getList(ship.getId());

            CommonTable.refreshTable(list, columnDto, table);

            table.setRowHeight(25);
            table.setAutoCreateRowSorter(true);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            // Reattaches the listener to the refreshed model before the window closes and the host
            // frame is re-enabled.
            tableModelListener(table,jFrame);
            frame1.dispose();
            jFrame.setEnabled(true);
        });
    }

    /**
     * Adds a listener to the table's current model that acts on UPDATE events whose new cell value
     * is a button key. A value of edit opens the addOrUpdate dialog for list.get(row) and disables
     * the host frame. A value of del asks for confirmation, then deletes the record on the server,
     * in list and in the model at the same index, so the two stay aligned. Other updates are only
     * logged.
     */
    public void tableModelListener(JTable table, JFrame jFrame) {
        table.getModel().addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.UPDATE) {
                // 获取更新的行和列索引
                int row = e.getFirstRow();
                int column = e.getColumn();

                // 获取新值
                Object newValue = table.getModel().getValueAt(row, column);
                if (newValue.equals("edit")) {
                    DjJdgzNetworkLevel1 data = list.get(row);
                    addOrUpdate.openDialog(data, jFrame);
                    jFrame.setEnabled(false);
                } else if (newValue.equals("del")) {
                    int n = JOptionPane.showConfirmDialog(
                            null,
                            "是否删除?",
                            "提示",
                            JOptionPane.YES_NO_OPTION
                    );
                    if (n == JOptionPane.YES_OPTION) {

                        DefaultTableModel model = (DefaultTableModel) table.getModel();
                        DjJdgzNetworkLevel1 data = list.get(row);
                        level1Service.deleteLevel1(data.getId());
                        // Removing from list and the model at one index keeps them in step;
                        // removeRow fires a DELETE event, which this listener ignores.
                        list.remove(row);
                        model.removeRow(row);
                    }
                }

                // Every UPDATE, including ordinary cell edits, is printed to standard output.
                System.out.println("单元格变化: 行=" + row + ", 列=" + column + ", 新值=" + newValue);
            }
        });
    }
}
