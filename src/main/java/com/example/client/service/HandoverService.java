/*
 * Builds a Swing panel that lists handover records for the project chosen in a combo box, with a
 * button to add a record and per-row edit and delete actions. createTable loads the project list
 * and fills the table through CommonTable from the first project's records. It keeps projectId in
 * step with the combo box so getProjectId reports the current choice. The current record list sits
 * in a one-element array so the anonymous listeners can swap it when the project changes.
 * tableModelListener treats a cell update to "edit" or "del" as a row action: it either opens the
 * shared HandoverAddOrUpdate dialog or deletes the record through the server service and drops it
 * locally.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.dto.JComboBoxItem;
import com.example.client.model.TableButton;
import com.example.client.utils.CommonTable;
import com.example.server.progressTrack.model.DjJdgzHandover;
import com.example.server.progressTrack.service.DjJdgzHandoverService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HandoverService {

    @Autowired
    private DjJdgzHandoverService handoverService;

    @Autowired
    private DjJdgzNetworkLevel1Service level1Service;

    @Autowired
    private HandoverAddOrUpdate addOrUpdate;

    private List<ColumnDto> columnDto;

    private Long projectId;


    public JPanel createTable(Integer width, Integer height, JFrame jFrame){
        JPanel panel = new JPanel();

        JPanel topJpanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); // 设置为顶部并靠左对齐
        topJpanel.setPreferredSize(new Dimension(width, 37));

        // 顶部 JPanel 的背景颜色（实际效果，可以自行调试
        topJpanel.setBackground(Color.WHITE);

        JPanel centerJpanel = new JPanel();
        // The center panel and the scroll pane are both sized 20 pixels narrower and 100 pixels
        // shorter than the given area.
        centerJpanel.setPreferredSize(new Dimension(width-20, height-100) );

        // 居中 JPanel 的背景颜色（实际效果，可以自行调试
        centerJpanel.setBackground(Color.WHITE);

        panel.add(topJpanel,BorderLayout.NORTH);
        panel.add(centerJpanel,BorderLayout.CENTER);

        JComboBoxItem[] projectList = level1Service.getProjectList();
        JComboBox<JComboBoxItem> comboBox = new JComboBox<>(projectList);

        JButton btnInsert = new JButton("新增");

        topJpanel.add(comboBox);
        topJpanel.add(btnInsert);
        comboBox.setPreferredSize(new Dimension(300,28));

        // A one-element array is used because locals captured by the anonymous listener must be
        // effectively final, yet the list is replaced on each project change.
        List<DjJdgzHandover>[] list = new List[1];
        // This expects at least one project, since an empty project array makes projectList[0]
        // throw.
        list[0] = handoverService.getList(projectList[0].getId());
        projectId = projectList[0].getId();

        List<TableButton> buttonList = new ArrayList<>();
        buttonList.add(new TableButton("edit","编辑"));
        buttonList.add(new TableButton("del","删除"));

        columnDto = new ArrayList<>();
        // Each of the eight columns gets an eighth of the width minus 10, using integer division;
        // for example, a width of 1010 gives 125 pixels per column.
        columnDto.add(new ColumnDto("序号","",(width-10)/8,"autoCreate",false,null,null));
        columnDto.add(new ColumnDto("工程","ProjectName",(width-10)/8,null,false,null,null));
        columnDto.add(new ColumnDto("交方艇队","currentTeam",(width-10)/8,null,false,null,null));
        columnDto.add(new ColumnDto("接方艇队","handoverTeam",(width-10)/8,null,false,null,null));
        columnDto.add(new ColumnDto("交接时间","handoverTime",(width-10)/8,"selectDate",false,null,null));
        columnDto.add(new ColumnDto("交接情况说明","handoverSituation",(width-10)/8,null,false,null,null));
        columnDto.add(new ColumnDto("附件","fileName",(width-10)/8,"",false,null,null));
        columnDto.add(new ColumnDto("操作","",(width-10)/8,"",true,buttonList,null));

        JTable table = CommonTable.createCommonTable(list[0],columnDto);
        table.setRowHeight(25);
        table.setAutoCreateRowSorter(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // A JComboBox fires itemStateChanged for both the deselected and the selected item, so
        // each switch runs this reload twice.
        comboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent event) {
                // 切换工程后重新加载表格数据
                JComboBoxItem selectedItemNow = (JComboBoxItem) comboBox.getSelectedItem();
                projectId = selectedItemNow.getId();
                list[0] = handoverService.getList(projectId);
                CommonTable.refreshTable(list[0],columnDto,table);
                table.setRowHeight(25);
                table.setAutoCreateRowSorter(true);
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                // A listener is registered again with the reloaded list, so that edit and delete
                // index into the new project's records.
                tableModelListener(table,jFrame,list[0]);
            }
        });

        tableModelListener(table,jFrame,list[0]);

        // 添加新增监听事件，保存数据
        btnInsert.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A new empty record goes to the same dialog used for editing, along with the
                // column definitions and the table.
                DjJdgzHandover data = new DjJdgzHandover();
                addOrUpdate.openDialog(data,jFrame,columnDto,table);
                jFrame.setEnabled(false); // 禁用主框体
            }
        });


        JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setViewportView(table);// 显示表格
        scrollPane.getViewport().setBackground(Color.WHITE); // 设置背景色为白色
        scrollPane.setPreferredSize(new Dimension(width-20, height-100) );
        centerJpanel.add(scrollPane);

        return panel;
    }

    /**
     * 主界面当前所选工程
     */
    public Long getProjectId() {
        // This is null until createTable runs, and after that it follows every combo box change.
        return projectId;
    }

    public void tableModelListener(JTable table, JFrame jFrame, List<DjJdgzHandover> list){
        // Only UPDATE events are handled, and a new cell value of "edit" or "del" counts as a
        // press on that row's button.
        table.getModel().addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.UPDATE) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                Object newValue = table.getModel().getValueAt(row, column);

                if(newValue.equals("edit")){
                    // The model row index is used directly on the list, which works because
                    // deletion below removes the same index from both.
                    DjJdgzHandover data = list.get(row);
                    addOrUpdate.openDialog(data,jFrame,columnDto,table);
                    jFrame.setEnabled(false); // 禁用主框体
                }else if(newValue.equals("del")){
                    int n = JOptionPane.showConfirmDialog(null,
                            "是否删除?", "提示", JOptionPane.YES_NO_OPTION);
                    // A result of 0 is JOptionPane.YES_OPTION; any other answer leaves the row in
                    // place.
                    if (n==0){
                        DefaultTableModel model = (DefaultTableModel) table.getModel();
                        DjJdgzHandover data = list.get(row);
                        // The server delete by id runs before the row is removed locally.
                        handoverService.deleteLogic(data.getId());
                        list.remove(row);
                        // removeRow fires a DELETE event rather than an UPDATE, so this listener
                        // ignores it.
                        model.removeRow(row);
                    }
                }

                System.out.println("单元格变化: 行=" + row + ", 列=" + column + ", 新值=" + newValue);
            }

        });
    }

}
