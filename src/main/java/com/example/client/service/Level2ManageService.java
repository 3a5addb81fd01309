/*
 * Builds the level-2 network diagram management panel: a ship selector, add and template-download
 * buttons, and a table of level-2 records with edit and delete buttons. The fields list, table and
 * columnDto are shared by the combo listener, the add window and the table-model listener. Each
 * reload replaces list and refreshes table from it, so table row i always refers to list.get(i).
 * Edit opens Level2AddOrUpdate and disables the main window. Delete removes the record through the
 * service and then drops the same index from both list and model. After each refresh,
 * tableModelListener is attached again to whatever model the table holds at that moment.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.dto.JComboBoxItem;
import com.example.client.model.TableButton;
import com.example.client.utils.CommonTable;
import com.example.client.utils.GBC;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2;
import com.example.server.progressTrack.model.DjJdgzShip;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2Service;
import com.example.server.progressTrack.service.DjJdgzShipService;
import com.example.server.utils.DownLoadTmpFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Level2ManageService {

    @Autowired
    private DjJdgzNetworkLevel2Service level2Service;

    @Autowired
    private DjJdgzShipService djJdgzShipService;

    @Autowired
    private DjJdgzNetworkLevel1Service level1Service;

    @Autowired
    private DjJdgzNetworkLevel1ListService level1ListService;

    @Autowired
    private Level2AddOrUpdate addOrUpdate;

    private JTable table;

    /**
     * The records currently displayed, in model row order. The edit and delete handlers index into
     * it with the event's row, so it must be replaced together with every table refresh.
     */
    private List<DjJdgzNetworkLevel2> list;

    /**
     * Maps a ship number shown in the combo box to that ship's id. Duplicate ship numbers would
     * keep only the last id.
     */
    private Map<String,Long> shipMap=new HashMap<>();

    private List<ColumnDto> columnDto;



    /**
     * Builds and returns the panel. It expects at least one ship, because shipList.get(0) throws
     * IndexOutOfBoundsException on an empty list.
     */
    public JPanel createTable(Integer width, Integer height, JFrame jFrame) {

        JPanel panel = new JPanel();

        JPanel topJpanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
        topJpanel.setPreferredSize(new Dimension(width, 37));
        topJpanel.setBackground(Color.WHITE);

        JPanel centerJpanel=new JPanel();
        centerJpanel.setPreferredSize(new Dimension(width-20, height-100));
        centerJpanel.setBackground(Color.WHITE);

        panel.add(topJpanel, BorderLayout.NORTH);
        panel.add(centerJpanel, BorderLayout.CENTER);

        List<DjJdgzShip> shipList = djJdgzShipService.getList();
        //创建下拉框
        JComboBox comboBox = new JComboBox();
        JButton btnInsert= new JButton("新增");
        JButton btnDown= new JButton("二级网络图模板下载");

        topJpanel.add(comboBox);
        topJpanel.add(btnInsert);
        topJpanel.add(btnDown);
        comboBox.setPreferredSize(new Dimension(300, 28));

        // The initial rows are loaded for the first ship, which is also the item that ends up
        // selected in the combo box.
        list = level2Service.getList(shipList.get(0).getId());

        List<TableButton> buttonList = new ArrayList<>();
        buttonList.add(new TableButton("edit","编辑"));
        buttonList.add(new TableButton("del","删除"));


        columnDto = new ArrayList<>();
        // Each of the four columns gets a quarter of the width minus 10. For example, width 1210
        // gives 300 px per column.
        columnDto.add(new ColumnDto("序号", "", (width - 10) / 4, "autoCreate", false, null,null));
        columnDto.add(new ColumnDto("工程", "ProjectName", (width - 10) / 4, null, false, null,null));
        columnDto.add(new ColumnDto("一级网络图节点名称", "processName", (width - 10) / 4, null, false, null,null));
        // The operation column is the only one with its boolean set, and it carries the two
        // buttons whose values, edit and del, are recognised by tableModelListener.
        columnDto.add(new ColumnDto("操作", "", (width - 10) / 4, "", true, buttonList,null));

        //创建表格
        table = CommonTable.createCommonTable(list, columnDto);
        table.setRowHeight(25);
        table.setAutoCreateRowSorter(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);


        // A one-element array because the anonymous listener cannot reassign a captured local. It
        // starts true so that the event fired while the combo is first filled does not refresh the
        // table.
        Boolean[] isFirstLoadData={true};// 标志位，用于标记是否是第一次加载数据
        comboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent event) {
                String content = comboBox.getSelectedItem().toString();
                Long shipId = shipMap.get(content);
                list = level2Service.getList(shipId);

                // 刷新表格数据
                if(isFirstLoadData[0]){
                    // 这里是第一次加载数据，不执行刷新表格的操作，直接将标志位置为false表示数据已经加载过了
                    isFirstLoadData[0] = false;

                }else{
                    CommonTable.refreshTable(list, columnDto,table);
                    table.setRowHeight(25);
                    table.setAutoCreateRowSorter(true);
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    tableModelListener(table, jFrame);
                }
            }
        });

        // The first addItem into the empty combo selects that item and fires the listener. That
        // event only clears the flag, because the table was already built from the same first
        // ship.
        for (int i=0;i<shipList.size();i++){
            shipMap.put(shipList.get(i).getShipNo(), shipList.get(i).getId());
            comboBox.addItem(shipList.get(i).getShipNo());
        }
        // The first ship is already selected, so this call does not change the selection and fires
        // no event.
        comboBox.setSelectedItem(shipList.get(0).getShipNo());

        tableModelListener(table, jFrame);



        btnInsert.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                insert(jFrame);
            }
        });

        btnDown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DownLoadTmpFile.down("二级网络图导入模板.xlsx",jFrame);
            }
        });

        //滚动
        JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setViewportView(table);
        scrollPane.getViewport().setBackground(Color.WHITE);
        scrollPane.setPreferredSize(new Dimension(width-20, height-100));
        centerJpanel.add(scrollPane);

        return panel;
    }

    /**
     * Opens the add window, where a project and then one of its level-1 nodes are chosen. Closing
     * the window re-enables jFrame, and so does a successful save.
     */
    private void  insert(JFrame jFrame) {
        JFrame frame = new JFrame("新增二级网络图");
        frame.setSize(400, 250);
        frame.setResizable(true);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setLocationRelativeTo(null); // 居中显示
        frame.setVisible(true);

        // 添加窗口监听器
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // 窗口关闭时恢复主页面
                jFrame.setEnabled(true);
            }
        });

        // 创建GridBagLayout布局管理器
        GridBagLayout layout = new GridBagLayout();
        frame.setLayout(layout);

        JLabel label = new JLabel("工程");
        JComboBoxItem[] projectList = level1Service.getProjectList();
        JComboBox<JComboBoxItem> projectCombo = new JComboBox<>(projectList);
        projectCombo.setPreferredSize(new Dimension(185,28));
        // 默认不选中任何项
        projectCombo.setSelectedIndex(-1);

        JLabel label2 = new JLabel("一级网络图节点");
        JComboBox<JComboBoxItem> nodeCombo = new JComboBox<>();
        nodeCombo.setPreferredSize(new Dimension(185,28));

        //为工程下拉框添加监听，选中后触发刷新一级节点下拉框
        projectCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED is handled, so the node list is not reloaded again for the
                // deselect half of the change.
                if(e.getStateChange()==ItemEvent.SELECTED){
                    JComboBoxItem selectedItem = (JComboBoxItem) projectCombo.getSelectedItem();
                    if(selectedItem!=null){
                        long selectedId = selectedItem.getId();
                        JComboBoxItem[] level1NodeList = level1ListService.getNodeList(selectedId);
                        // A new model replaces the old node list entirely. Index -1 clears the
                        // choice so that a node from the previous project cannot stay selected.
                        nodeCombo.setModel(new DefaultComboBoxModel<>(level1NodeList));
                        nodeCombo.setSelectedIndex(-1);
                    }
                }
            }
        });

        JButton btnSave=new JButton("保存");

        frame.add(label,new GBC(0, 0, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(projectCombo,new GBC(1, 0, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        frame.add(label2,new GBC(0, 1, 1, 1).setAnchor(GBC.SOUTHEAST).setInsets(5));
        frame.add(nodeCombo,new GBC(1, 1, 1, 1).setAnchor(GBC.SOUTHWEST).setInsets(5));
        frame.add(btnSave,new GBC(0, 2, 2, 1).setWeight(1, 0));

        //保存按钮监听
        btnSave.addActionListener(e->{
            JComboBoxItem level1 = (JComboBoxItem) projectCombo.getSelectedItem();
            JComboBoxItem level1Node = (JComboBoxItem) nodeCombo.getSelectedItem();
            // Both choices are required. Without them, the warning is shown and nothing is saved.
            if (level1 == null || level1Node == null) {
                JOptionPane.showMessageDialog(frame, "请选择工程和一级网络图节点", "提示", JOptionPane.WARNING_MESSAGE);
                return;
            }
            //新增二级网络图
            DjJdgzNetworkLevel2 data=new DjJdgzNetworkLevel2();

            // The level-1 record is fetched only to learn its ship id for the refresh below.
            DjJdgzNetworkLevel1 level1Data = level1Service.get(level1.getId());
            data.setLevel1NetworkId(level1.getId());
            data.setLevel1NodeId(level1Node.getId());
            level2Service.insert(data);
            //刷新表格
            list = level2Service.getList(level1Data.getShipId());
            CommonTable.refreshTable(list, columnDto,table);
            table.setRowHeight(25);
            table.setAutoCreateRowSorter(true);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            // Attached again after the refresh, so that the model the table now holds gets a
            // listener.
            tableModelListener(table, jFrame);

            frame.dispose();
            jFrame.setEnabled(true);

        });
    }



    /**
     * Adds a listener to the table's current model that reacts to UPDATE events. A cell value of
     * edit opens the editor for that row's record, and a value of del asks for confirmation before
     * deleting it.
     */
    public void tableModelListener(JTable table,JFrame jFrame){
        table.getModel().addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.UPDATE) {
                // 获取最后编辑的单元格值
                int row = e.getFirstRow();
                int column = e.getColumn();
                Object newValue = table.getModel().getValueAt(row, column);
                // 编辑
                if(newValue.equals("edit")){
                    DjJdgzNetworkLevel2 data = list.get(row);
                    // The editor window re-enables jFrame when it closes, so the main window is
                    // disabled only while it is open.
                    addOrUpdate.openDialog(data,jFrame);

                    //设置主页面不可点击
                    jFrame.setEnabled(false);

                }else if(newValue.equals("del")){ //删除
                    int n = JOptionPane.showConfirmDialog(
                            null, "是否删除?", "提示",
                            JOptionPane.YES_NO_OPTION);
                    // 0 is JOptionPane.YES_OPTION. No or closing the dialog leaves everything
                    // unchanged.
                    if(n==0) {
                        DefaultTableModel model = (DefaultTableModel) table.getModel();
                        DjJdgzNetworkLevel2 data = list.get(row);
                        level2Service.deleteLevel2(data.getId());
                        // The same index is removed from list and from the model so that later
                        // rows stay aligned.
                        list.remove(row);
                        model.removeRow(row);
                    }
                }
                // Logs every update event, including the ones that are neither edit nor del.
                System.out.println("单元格变化: 行=" + row + ", 列=" + column + ", 新值=" + newValue);
            }
        });
    }


}
