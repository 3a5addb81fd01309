/*
 * Opens the edit window for one first-level network diagram, with a table of its nodes on the left
 * and the diagram drawn with mxGraph on the right. Table rows and the list loaded from the list
 * service stay in the same order, row i matching list element i, because rows are always added to
 * or removed from both together. Saving first writes the table back into that list and then hands
 * the list, the diagram panel and the graph to the list service.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.model.TableButton;
import com.example.client.utils.CommonTable;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1List;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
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
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
  * 工程项目-一级网络图--编辑
  */
@Service
public class Level1AddOrUpdate {
    @Autowired
    private NetWorkDiagramService netWorkDiagramService;
    @Autowired
    private DjJdgzNetworkLevel1ListService level1ListService;
    @Autowired
    private DjJdgzNetworkLevel1Service level1Service;

    /**
     * @param data 一级网络图要编辑的数据
     * @param jFrame 一级网络图窗口
     */
    public void openDialog(DjJdgzNetworkLevel1 data,JFrame jFrame) {
        // 一级网络图编辑
        JFrame frame1 = new JFrame("一级网络图编辑");
        frame1.setSize(1500, 800);
        frame1.setResizable(true);
        frame1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame1.setLocationRelativeTo(null);
        // windowClosing fires only for the user's close action, not for a dispose() call, so only
        // that path re-enables jFrame.
        frame1.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                jFrame.setEnabled(true);
            }});
        // 创建JSplitPane对象并设置分割方向和位置
        JPanel jLeft = new JPanel(new BorderLayout());
        JPanel topJpanel = new JPanel(new FlowLayout());
        JPanel diagram = new JPanel(new BorderLayout());
        JSpinner timeSpinner = new JSpinner(new SpinnerDateModel());
        JSpinner.DateEditor timeEditor = new JSpinner.DateEditor(timeSpinner, "yyyy-MM-dd");
        timeSpinner.setEditor(timeEditor);
        JButton btnInsert = new JButton("新增");
        JButton btnSave = new JButton("保存数据");
        topJpanel.add(btnInsert);
        topJpanel.add(btnSave);
        List<ColumnDto> columnDto = new ArrayList<>();
        List<DjJdgzNetworkLevel1List> list = level1ListService.getList(data.getId());
        List<TableButton> buttonList = new ArrayList<>();
        buttonList.add(new TableButton("del", "删除"));
        columnDto.add(new ColumnDto("序号", "", 75,"autoCreate",true,null,null));
        columnDto.add(new ColumnDto("节点名称", "ProcessName", 200,null,true,null,null));
        columnDto.add(new ColumnDto("要求完成时间", "RequiredCompletion", 150,"selectDate",true,null,null));
        columnDto.add(new ColumnDto("操作", "", 85,"",true,buttonList,null));
        JTable subTable = CommonTable.createCommonTable(list,columnDto);
        subTable.setRowHeight(25);
        subTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // 添加监听器
        subTable.getModel().addTableModelListener((TableModelEvent e) -> {
            if (e.getType() == TableModelEvent.UPDATE) {
                int row = e.getFirstRow();
                int column = e.getColumn();
                // 获取修改后的值
                Object newValue = subTable.getModel().getValueAt(row, column);
                if(newValue.equals("del")) {
                    DefaultTableModel model = (DefaultTableModel) subTable.getModel();
                    model.removeRow(row);
                    list.remove(row);
                }
                System.out.println("单元格变化: 行=" + row + ", 列=" + column + ", 新值=" + newValue);
            }
        });
        JScrollPane scrollTable = new JScrollPane(subTable);
        jLeft.add(topJpanel,BorderLayout.NORTH);
        jLeft.add(scrollTable,BorderLayout.CENTER);
        //right panel
        JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jLeft, diagram);
        // The left pane starts 510 pixels wide, and the one-touch arrows let the user collapse
        // either side.
        hSplitPane.setDividerLocation(510);
        hSplitPane.setDividerSize(10);
        hSplitPane.setOneTouchExpandable(true);
        hSplitPane.setContinuousLayout(true);
        frame1.add(hSplitPane, BorderLayout.CENTER);
        // The frame is shown before the graph is built, because the diagram panel's width and
        // height are read for getCsDiagram.
        frame1.setVisible(true);
        mxGraph graph =new mxGraph();
        graph = netWorkDiagramService.getCsDiagram(graph,level1Service.get(data.getId()).getContent(),null, diagram.getWidth(), diagram.getHeight());
        mxGraphComponent graphComponent = new mxGraphComponent(graph);
        graphComponent.setConnectable(false); // 禁止连接
        graphComponent.setDragEnabled(false); // 禁止拖拽
        graphComponent.zoomTo(2.0, true);
        diagram.add(graphComponent);
        diagram.revalidate();
        // graph is reassigned above, so it is not effectively final; these final copies let the
        // listeners capture it.
        final mxGraph zoomGraph = graph;
        graphComponent.getViewport().addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                int notches = e.getWheelRotation();
                double zoomFactor = 1.1;
                e.getPoint();
                // Each wheel event multiplies the scale by 1.1 when rotating up (negative
                // rotation) or divides it by 1.1 when rotating down, however many notches it
                // carries. From 2.0, one event up gives 2.2 and one down about 1.82.
                double zoom = zoomGraph.getView().getScale() * (notches < 0 ? zoomFactor : 1 / zoomFactor);
                graphComponent.zoomTo(zoom, true);
            }
        });
        btnInsert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TableModel model = subTable.getModel();
                DefaultTableModel defaultModel = (DefaultTableModel) model;
                int columnCount = subTable.getColumnCount();
                // A row of null cells is added together with a new empty entity at the end of
                // list, so row and list indexes stay matched.
                Object[] emptyRow = new Object[columnCount];
                defaultModel.addRow(emptyRow);
                list.add(new DjJdgzNetworkLevel1List());
            }
        });
        final mxGraph saveGraph = graph;
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Table values are written into list first, so the save receives the edited rows
                // along with this diagram's id, the diagram panel and the graph.
                CommonTable.saveTableList(list, subTable,columnDto);
                level1ListService.save(list,data.getId(),diagram,saveGraph);
            }
        });
    }
}
