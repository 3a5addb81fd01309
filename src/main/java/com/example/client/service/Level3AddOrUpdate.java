/*
 * Opens an editing window for one level-3 network diagram, with a node table on the left and a
 * zoomable, non-connectable rendering of the stored diagram content on the right. The node list
 * loaded for the diagram id is kept aligned with the table rows by index. The add button appends a
 * blank row and a new entity, and a row's delete button removes both and queues the id of a row
 * that was already saved. Saving copies edited cells into the entities, numbers them in table
 * order, deletes the queued ids, then saves the list together with the diagram panel and graph.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.model.TableButton;
import com.example.client.utils.CommonTable;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3List;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel3ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel3Service;
import com.example.server.progressTrack.service.NetWorkDiagramService;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
  * 工程项目-三级网络图--编辑
  */
@Service
public class Level3AddOrUpdate {
    @Autowired
    private NetWorkDiagramService netWorkDiagramService;
    @Autowired
    private DjJdgzNetworkLevel3ListService level3ListService;
    @Autowired
    private DjJdgzNetworkLevel3Service level3Service;

    /**
     * @param data 三级网络图要编辑的数据
     * @param jFrame 三级网络图窗口
     */
    public void openDialog(DjJdgzNetworkLevel3 data,JFrame jFrame) {
        // 三级网络图编辑
        JFrame frame1 = new JFrame("三级网络图编辑");
        frame1.setSize(1500, 800);
        frame1.setResizable(true);
        frame1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame1.setLocationRelativeTo(null);
        // Only the window-closing event re-enables jFrame; nothing else in this window does.
        frame1.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                jFrame.setEnabled(true);
            }});
        // 创建JSplitPane对象并设置分割方向和位置
        JPanel jLeft = new JPanel(new BorderLayout());
        JPanel topJpanel = new JPanel(new FlowLayout());
        JPanel diagram = new JPanel(new BorderLayout());
        JButton btnInsert = new JButton("新增");
        JButton btnSave = new JButton("保存数据");
        topJpanel.add(btnInsert);
        topJpanel.add(btnSave);
        List<ColumnDto> columnDto = new ArrayList<>();
        // Element i of this list backs table row i. Each add and delete below changes both, so the
        // same index stays valid for the listener and for saveTableList.
        List<DjJdgzNetworkLevel3List> list = level3ListService.getList(data.getId());
        // 已删除的已保存节点，保存时一并删除
        List<Long> removedIds = new ArrayList<>();
        List<TableButton> buttonList = new ArrayList<>();
        buttonList.add(new TableButton("del", "删除"));
        // Only columns 1 and 2 bind to entity properties, through getProcessName/setProcessName
        // and getRequiredCompletionTime/setRequiredCompletionTime. Column 0 shows the row number,
        // and column 3 holds the delete button.
        columnDto.add(new ColumnDto("序号", "", 75,"autoCreate",true,null,null));
        columnDto.add(new ColumnDto("节点名称", "ProcessName", 200,null,true,null,null));
        columnDto.add(new ColumnDto("要求完成时间", "RequiredCompletionTime", 150,"selectDate",true,null,null));
        columnDto.add(new ColumnDto("操作", "", 85,"",true,buttonList,null));
        JTable subTable = CommonTable.createCommonTable(list,columnDto);
        subTable.setRowHeight(25);
        subTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // 添加监听器
        subTable.getModel().addTableModelListener((TableModelEvent e) -> {
            // A delete click ends editing with the value del, which the model stores and reports
            // as an UPDATE on that cell.
            if (e.getType() == TableModelEvent.UPDATE) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                // 获取修改后的值
                Object newValue = subTable.getModel().getValueAt(row, column);
                if(newValue.equals("del")) {
                    DefaultTableModel model = (DefaultTableModel) subTable.getModel();
                    // removeRow fires a DELETE event, which this listener ignores because it
                    // handles only UPDATE.
                    model.removeRow(row);
                    DjJdgzNetworkLevel3List removed = list.remove(row);
                    // A null id marks a row added in this window and never saved, so there is
                    // nothing to delete in storage.
                    if (removed.getId() != null) {
                        removedIds.add(removed.getId());
                    }
                }
                System.out.println("单元格变化: 行=" + row + ", 列=" + column + ", 新值=" + newValue);
            }
        });
        JScrollPane scrollTable = new JScrollPane(subTable);
        jLeft.add(topJpanel,BorderLayout.NORTH);
        jLeft.add(scrollTable,BorderLayout.CENTER);
        //right panel
        JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jLeft, diagram);
        hSplitPane.setDividerLocation(510);
        hSplitPane.setDividerSize(10);
        hSplitPane.setOneTouchExpandable(true);
        hSplitPane.setContinuousLayout(true);
        frame1.add(hSplitPane, BorderLayout.CENTER);
        // The diagram panel's width and height are read only after the frame is shown, and they
        // are passed to getCsDiagram.
        frame1.setVisible(true);
        mxGraph graph =new mxGraph();
        // The graph is built from the content of the level-3 record fetched again by id, not from
        // the fields of data.
        graph = netWorkDiagramService.getCsDiagram(graph,level3Service.get(data.getId()).getContent(),null, diagram.getWidth(), diagram.getHeight());
        mxGraphComponent graphComponent = new mxGraphComponent(graph);
        graphComponent.setConnectable(false); // 禁止连接
        graphComponent.setDragEnabled(false); // 禁止拖拽
        // The diagram starts at twice normal scale, and the wheel listener changes it from there.
        graphComponent.zoomTo(2.0, true);
        diagram.add(graphComponent);
        diagram.revalidate();
        // graph was reassigned above, so it is not effectively final; these final copies let the
        // anonymous listeners use it.
        final mxGraph zoomGraph = graph;
        graphComponent.getViewport().addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                int notches = e.getWheelRotation();
                double zoomFactor = 1.1;
                e.getPoint();
                // A negative rotation (wheel away from the user) multiplies the scale by 1.1, and
                // any other value divides by 1.1, whatever the notch count. For example, 2.0
                // becomes 2.2 or about 1.818.
                double zoom = zoomGraph.getView().getScale() * (notches < 0 ? zoomFactor : 1 / zoomFactor);
                graphComponent.zoomTo(zoom, true);
            }
        });
        btnInsert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TableModel model = subTable.getModel();
                DefaultTableModel defaultModel = (DefaultTableModel) model;
                int columnCount = subTable.getColumnCount();
                Object[] emptyRow = new Object[columnCount];
                // The row is all null and its number cell is drawn from the row index; the entity
                // appended next keeps list and rows the same length.
                defaultModel.addRow(emptyRow);
                list.add(new DjJdgzNetworkLevel3List());
            }
        });
        final mxGraph saveGraph = graph;
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Commits any cell still being edited and writes the editable columns into the
                // matching entities before they are numbered.
                CommonTable.saveTableList(list, subTable,columnDto);
                // 按表格顺序编号，跟踪完成后按序号找下一节点
                for (int i = 0; i < list.size(); i++) {
                    // The sort value is the 1-based table position; for example, the third row
                    // gets 3, and rows after a deleted one are renumbered on each save.
                    list.get(i).setSort(i + 1);
                }
                // Saved rows that were removed are deleted before the rest is saved. Clearing the
                // queue keeps a second save from deleting them again.
                level3ListService.deleteLogic(removedIds.toArray(new Long[0]));
                removedIds.clear();
                level3ListService.save(list,data.getId(),diagram,saveGraph);
            }
        });
    }
}
