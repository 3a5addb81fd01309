/*
 * Builds the Swing screen that lists third-level network records for one ship at a time.
 * createTable loads the ships, fills the shared table from the first ship and wires a ship
 * selector that reloads rows on change. It also wires an add button (insert's cascading form) and
 * an import button. tableModelListener turns the "edit" and "del" values written into the
 * operation column into an edit dialog or a server delete. The fields list, table and columnDto
 * are shared by these paths, and after rebuilding the table the ship-change and save paths call
 * tableModelListener again with the freshly loaded list.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.dto.JComboBoxItem;
import com.example.client.model.TableButton;
import com.example.client.utils.CommonTable;
import com.example.client.utils.GBC;
import com.example.client.utils.MultiSelectComboBox;
import com.example.server.cabin.service.CabinService;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3;
import com.example.server.progressTrack.model.DjJdgzShip;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2Service;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel3Service;
import com.example.server.progressTrack.service.DjJdgzShipService;
import com.example.server.teamGroup.service.SysTeamGroupClassService;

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
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Level3ManageService {
    @Autowired
    private DjJdgzNetworkLevel3Service level3Service;
    @Autowired
    private Level3ManageService level3ManageService;
    @Autowired
    private DjJdgzNetworkLevel2ListService level2ListService;
    @Autowired
    private DjJdgzNetworkLevel2Service level2Service;
    @Autowired
    private DjJdgzNetworkLevel1ListService level1ListService;
    @Autowired
    private DjJdgzNetworkLevel1Service level1Service;
    @Autowired
    private DjJdgzShipService djJdgzShipService;
    @Autowired
    private Level3AddOrUpdate addOrUpdate;
    @Autowired
    private SysTeamGroupClassService sysTeamGroupClassService;
    @Autowired
    private CabinService cabinService;
    @Autowired
    private ImportLevel3Service importService;
    /**
     * The one table built by createTable; later reloads refresh it in place through
     * CommonTable.refreshTable rather than creating a new one.
     */
    private JTable table;
    /**
     * Rows currently shown, in model order, because the table listener maps a model row index
     * straight to an index in this list.
     */
    private List<DjJdgzNetworkLevel3> list;
    /**
     * Maps each ship number shown in the selector to its ship id; filled in createTable and read
     * by the selector's listener.
     */
    private Map<String, Long> shipMap = new HashMap<>();
    /**
     * Column layout shared by the initial build, every refresh and the import service, so the
     * three stay in step.
     */
    private List<ColumnDto> columnDto;
    /**
     * Requires at least one ship, since shipList.get(0) is read twice and throws
     * IndexOutOfBoundsException on an empty list. The top bar is 37 pixels high, the center area
     * is height - 100 and the scroll pane is height - 120, so height 700 gives a 580-pixel table
     * viewport.
     */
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

        JComboBox comboBox = new JComboBox();
        JButton btnInsert = new JButton("新增");
        JButton btnImport = new JButton("导入");

        topJpanel.add(comboBox);
        topJpanel.add(btnInsert);
        topJpanel.add(btnImport);

        comboBox.setPreferredSize(new Dimension(300, 28));

        // Loads the first ship's rows before the selector is filled, so the table has data when it
        // is first built at the line that calls createCommonTable.
        list = level3Service.getList(shipList.get(0).getId());
        List<TableButton> buttonList = new ArrayList<>();
        buttonList.add(new TableButton("edit", "编辑"));
        buttonList.add(new TableButton("del", "删除"));

        // Passes null instead of a department id, unlike insert, which asks for the teams of one
        // department.
        JComboBoxItem[] teamList = sysTeamGroupClassService.getTeamList(null);
        JComboBoxItem[] cabinList = cabinService.getList();
        JComboBoxItem[] deptList = sysTeamGroupClassService.getDeptList();

        columnDto = new ArrayList<>();
        // Ten columns each get (width - 10) / 10 pixels, so width 1010 gives 100-pixel columns;
        // auto-resize is off below, so the scroll pane shows any overflow.
        columnDto.add(new ColumnDto("序号", "", (width - 10) / 10, "autoCreate", false, null,null));
        columnDto.add(new ColumnDto("工程", "ProjectName", (width - 10) / 10, null,false, null,null));
        columnDto.add(new ColumnDto("部门", "deptId", (width - 10) / 10, "dict",false, null,deptList));
        columnDto.add(new ColumnDto("专业", "teamgroupId", (width - 10) / 10, "dict",false, null,teamList));
        // Uses the "dicts" kind, paired with cabinId, which insert stores as comma-joined ids such
        // as "3,7,".
        columnDto.add(new ColumnDto("舱室", "cabinId", (width - 10) / 10, "dicts",false, null,cabinList));
        columnDto.add(new ColumnDto("类别", "type", (width - 10) / 10, null,false, null,null));
        columnDto.add(new ColumnDto("一级网络图节点名称", "level1NodeName", (width - 10) / 10, null,false, null,null));
        columnDto.add(new ColumnDto("二级网络图节点名称", "level2NodeName", (width - 10) / 10, null,false, null,null));
        columnDto.add(new ColumnDto("三级网络图名称", "name", (width - 10) / 10, null,false, null,null));
        // The only column with buttons; its edit and del keys are the values tableModelListener
        // reacts to.
        columnDto.add(new ColumnDto("操作", "", (width - 10) / 10, "",true, buttonList,null));
        table = CommonTable.createCommonTable(list,columnDto);
        table.setRowHeight(25);
        table.setAutoCreateRowSorter(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The first SELECTED event comes from the first addItem in the loop below, which
        // auto-selects that item on an empty model. The flag swallows that event, so the table
        // just built is not refreshed a second time; the list is still fetched again before the
        // flag is cleared.
        Boolean[] isFirstLoadData = {true};//定义为数组,为了避免内部类不能访问外部非final变量
        comboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent event) {
                // 切换时先后触发取消选中和选中，只处理选中
                if (event.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                // The selected item is the ship number string added below, so the map lookup gives
                // its id.
                String content = comboBox.getSelectedItem().toString();
                Long shipId = shipMap.get(content);

                list = level3Service.getList(shipId);
                // list过滤出shipId为shipId的数据
                if(!isFirstLoadData[0]){
                    CommonTable.refreshTable(list,columnDto,table);
                    table.setRowHeight(25);
                    table.setAutoCreateRowSorter(true);
                    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    // Attaches a listener that holds the newly loaded list, because the listener
                    // indexes into the list it was given.
                    tableModelListener(list, table, jFrame);
                }else {
                    isFirstLoadData[0] = false;
                }
            }
        });

        for (int i = 0; i < shipList.size(); i++) {
            // Duplicate ship numbers overwrite one another here, so the id of the last such ship
            // wins while the selector still shows both entries.
            shipMap.put(shipList.get(i).getShipNo(), shipList.get(i).getId());
            comboBox.addItem(shipList.get(i).getShipNo());
        }

        // The first addItem has already selected this ship, so this call normally fires no further
        // event.
        comboBox.setSelectedItem(shipList.get(0).getShipNo());

        // Registers the edit/delete handling for the initial rows; the ship-change listener
        // repeats this after each refresh.
        tableModelListener(list, table, jFrame);

        btnInsert.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                insert(jFrame);
            }
        });

        btnImport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Hands over the same column layout and table so the import can refresh what is on
                // screen.
                importService.FileUpload(columnDto,table,jFrame);
            }
        });

        JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setViewportView(table);
        scrollPane.getViewport().setBackground(Color.WHITE);
        scrollPane.setPreferredSize(new Dimension(width - 20, height - 120));
        centerJpanel.add(scrollPane);
        return panel;
    }

    /**
     * Opens a separate add form; the owner frame is re-enabled when this form is closed or saved.
     */
    private void insert(JFrame jFrame) {
        JFrame frame1 = new JFrame("新增三级网络图");
        frame1.setSize(470, 430);
        frame1.setResizable(true);
        frame1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame1.setLocationRelativeTo(null);
        // The frame is shown before its components are added, which is why revalidate is called
        // after the grid is filled.
        frame1.setVisible(true);
        frame1.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                jFrame.setEnabled(true);
            }
        });

        GridBagLayout layout = new GridBagLayout();
        frame1.setLayout(layout);

        JComboBoxItem[] projectList = level1Service.getProjectList();
        JComboBoxItem[] deptList = sysTeamGroupClassService.getDeptList();
        JComboBoxItem[] cabinList = cabinService.getList();
        String[] typeList = {"改装", "加装", "换装", "改进性修理"};

        JLabel JLabel1 = new JLabel("工程");
        JComboBox<JComboBoxItem> comboBox0 = new JComboBox<JComboBoxItem>(projectList);
        comboBox0.setPreferredSize(new Dimension(185, 28));
        // Starts with no project selected, so the level-2 diagram list stays empty until the user
        // picks one.
        comboBox0.setSelectedIndex(-1);

        JLabel JLabel2 = new JLabel("二级网络图");
        JComboBox<JComboBoxItem> comboBox1 = new JComboBox<JComboBoxItem>();
        comboBox1.setPreferredSize(new Dimension(185, 28));

        JLabel JLabel3 = new JLabel("二级网络图节点");
        JComboBox<JComboBoxItem> comboBox2 = new JComboBox<JComboBoxItem>();
        comboBox2.setPreferredSize(new Dimension(185, 28));

        JLabel JLabel4 = new JLabel("部门");
        JComboBox<JComboBoxItem> comboBox3 = new JComboBox<JComboBoxItem>(deptList);
        comboBox3.setPreferredSize(new Dimension(185, 28));

        // Reads deptList[0], so an empty department list throws here. The department box starts on
        // that same first entry, so the initial team list matches it.
        JComboBoxItem[] teamList1 = sysTeamGroupClassService.getTeamList(deptList[0].getId());
        JLabel JLabel5 = new JLabel("专业");
        JComboBox<JComboBoxItem> comboBox4 = new JComboBox<JComboBoxItem>(teamList1);
        comboBox4.setPreferredSize(new Dimension(185, 28));

        JLabel JLabel6 = new JLabel("舱室");
        MultiSelectComboBox comboBox5 = new MultiSelectComboBox(cabinList);

        JLabel JLabel7 = new JLabel("类别");
        JComboBox<String> comboBox6 = new JComboBox<String>(typeList);

        JLabel JLabel8 = new JLabel("三级网络图名称");
        JTextField level3Name = new JTextField( 16);

        // Each of these three listeners handles only SELECTED, replaces the dependent box's model
        // with items fetched for the chosen id, and clears its selection so the user must pick
        // again. The chains are project to level-2 diagrams, diagram to its nodes, and department
        // to its teams.
        comboBox0.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    JComboBoxItem selectedItem = (JComboBoxItem) comboBox0.getSelectedItem();
                    if (selectedItem != null) {
                        long selectedId = selectedItem.getId();
                        JComboBoxItem[] level2List = level2Service.getLevel2List(selectedId);
                        comboBox1.setModel(new DefaultComboBoxModel<>(level2List));
                        comboBox1.setSelectedIndex(-1);
                    }
                }
            }
        });

        comboBox1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    JComboBoxItem selectedItem = (JComboBoxItem) comboBox1.getSelectedItem();
                    if (selectedItem != null) {
                        long selectedId = selectedItem.getId();
                        JComboBoxItem[] level2NodeList = level2ListService.getNode(selectedId);
                        comboBox2.setModel(new DefaultComboBoxModel<>(level2NodeList));
                        comboBox2.setSelectedIndex(-1);
                    }
                }
            }
        });

        comboBox3.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    JComboBoxItem selectedItem = (JComboBoxItem) comboBox3.getSelectedItem();
                    if (selectedItem != null) {
                        long selectedId = selectedItem.getId();
                        JComboBoxItem[] teamList = sysTeamGroupClassService.getTeamList(selectedId);
                        comboBox4.setModel(new DefaultComboBoxModel<>(teamList));
                        comboBox4.setSelectedIndex(-1);
                    }
                }
            }
        });

        JButton btnSave = new JButton("保存");

        // Labels sit in column 0 and fields in column 1, one row per field; the save button below
        // spans both columns in row 8.
        frame1.add(JLabel1, new GBC(0, 0, 1, 1).setAnchor(14).setInsets(5));
        frame1.add(comboBox0, new GBC(1, 0, 1, 1).setAnchor(16).setInsets(5));
        frame1.add(JLabel2, new GBC(0, 1, 1, 1).setAnchor(14).setInsets(5));
        frame1.add(comboBox1, new GBC(1, 1, 1, 1).setAnchor(16).setInsets(5));
        frame1.add(JLabel3, new GBC(0, 2, 1, 1).setAnchor(14).setInsets(5));
        frame1.add(comboBox2, new GBC(1, 2, 1, 1).setAnchor(16).setInsets(5));
        frame1.add(JLabel4, new GBC(0, 3, 1, 1).setAnchor(14).setInsets(5));
        frame1.add(comboBox3, new GBC(1, 3, 1, 1).setAnchor(16).setInsets(5));
        frame1.add(JLabel5, new GBC(0, 4, 1, 1).setAnchor(14).setInsets(5));
        frame1.add(comboBox4, new GBC(1, 4, 1, 1).setAnchor(16).setInsets(5));
        frame1.add(JLabel6, new GBC(0, 5, 1, 1).setAnchor(14).setInsets(5));
        frame1.add(comboBox5, new GBC(1, 5, 1, 1).setAnchor(16).setInsets(5));
        frame1.add(JLabel7, new GBC(0, 6, 1, 1).setAnchor(14).setInsets(5));
        frame1.add(comboBox6, new GBC(1, 6, 1, 1).setAnchor(16).setInsets(5));
        frame1.add(JLabel8, new GBC(0, 7, 1, 1).setAnchor(14).setInsets(5));
        frame1.add(level3Name, new GBC(1, 7, 1, 1).setAnchor(16).setInsets(5));
        frame1.add(btnSave, new GBC(0, 8, 2, 1).setWeight(1, 0));
        frame1.revalidate();

        // Only the project, level-2 diagram, node and team are checked. The department box starts
        // with an item selected, the type box starts on its first entry, and the name may be
        // empty.
        btnSave.addActionListener(e -> {
            JComboBoxItem level1 = (JComboBoxItem) comboBox0.getSelectedItem();
            JComboBoxItem level2 = (JComboBoxItem) comboBox1.getSelectedItem();
            JComboBoxItem level2Node = (JComboBoxItem) comboBox2.getSelectedItem();
            JComboBoxItem dept = (JComboBoxItem) comboBox3.getSelectedItem();
            JComboBoxItem team = (JComboBoxItem) comboBox4.getSelectedItem();
            if (level1 == null || level2 == null || level2Node == null || team == null) {
                JOptionPane.showMessageDialog(frame1, "请选择工程、二级网络图、节点和专业", "提示", JOptionPane.WARNING_MESSAGE);
                return;
            }
            Set<JComboBoxItem> selectedItems = comboBox5.getSelectedItems();
            StringBuilder selectedIds = new StringBuilder();

            // 遍历选定的项并获取它们的id
            for (JComboBoxItem item : selectedItems) {
                selectedIds.append(item.getId()).append(",");
            }
            String name = level3Name.getText();
            DjJdgzNetworkLevel3 data = new DjJdgzNetworkLevel3();
            // The level-1 record is read only for its ship id, which decides whose rows are
            // reloaded after the insert. That ship may differ from the one shown in the ship
            // selector.
            DjJdgzNetworkLevel1 level1Data = level1Service.get(level1.getId());
            data.setLevel1NetworkId(level1.getId());
            data.setLevel2NetworkId(level2.getId());
            data.setLevel2NodeId(level2Node.getId());
            data.setName(name);
            data.setDeptId(dept.getId());
            data.setTeamgroupId(team.getId());
            data.setTeamgroupName(team.getName());
            data.setCabinId(String.valueOf(selectedIds));
            data.setType(comboBox6.getSelectedItem().toString());


            level3Service.insert(data);
            list = level3Service.getList(level1Data.getShipId());
            CommonTable.refreshTable(list,columnDto, table);
            table.setRowHeight(25);
            table.setAutoCreateRowSorter(true);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            // Re-registers edit/delete handling with the reloaded list, as the ship-change path
            // does.
            tableModelListener(list, table, jFrame);
            // dispose does not raise windowClosing, so the owner frame is re-enabled explicitly on
            // the next line.
            frame1.dispose();
            jFrame.setEnabled(true);
        });
    }

    /**
     * Adds a model listener that treats an UPDATE whose new cell value is "edit" or "del" as a
     * click on that row's button. The row from the event is a model index and is used directly on
     * the given list, so that list must be the one the model rows were built from, in the same
     * order.
     */
    public void tableModelListener(List<DjJdgzNetworkLevel3> list, JTable table, JFrame jFrame) {
        table.getModel().addTableModelListener(e -> {
            // 检查事件类型是否为更新
            if (e.getType() == TableModelEvent.UPDATE) {
                int row = e.getFirstRow();  // 获取发生改变的行
                int column = e.getColumn(); // 获取发生改变的列
                Object newValue = table.getModel().getValueAt(row, column);  // 获取单元格的新值
                if (newValue.equals("edit")) {
                    DjJdgzNetworkLevel3 data = list.get(row);
                    // Disables the owner frame while the edit dialog is open.
                    addOrUpdate.openDialog(data, jFrame);
                    jFrame.setEnabled(false);
                } else if (newValue.equals("del")) {
                    int n = JOptionPane.showConfirmDialog(null, "是否删除?", "提示", JOptionPane.YES_NO_OPTION);
                    if (n == JOptionPane.YES_OPTION) {
                        // Deletes on the server first, then removes the same index from both the
                        // list and the model, so later row numbers still line up.
                        DefaultTableModel model = (DefaultTableModel) table.getModel();
                        DjJdgzNetworkLevel3 data = list.get(row);
                        level3Service.deleteLevel3(data.getId());
                        list.remove(row);
                        model.removeRow(row);
                    }
                }
                // Logs every update event, including ones that are not button clicks.
                System.out.println("单元格变化: 行=" + row + ", 列=" + column + ", 新值=" + newValue);
            }
        });
    }
}
