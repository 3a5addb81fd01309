/*
 * Builds a read-only view of level-2 network diagrams. A table of all records fetched with a null
 * argument sits on the left, and a status-coloured diagram on the right. The first record's
 * content and node statuses are drawn at start, and left-clicking a table row redraws the graph
 * through NetWorkDiagramService with that row's content and statuses. The mouse wheel zooms by a
 * factor of 1.1 per event, as in the editing window.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.utils.CommonTable;
import com.example.server.progressTrack.Dto.NetworkNodeStatusDto;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2Service;
import com.example.server.progressTrack.service.NetWorkDiagramService;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

//二级节点图查看

@Service
public class Level2ViewService {

    @Autowired
    private DjJdgzNetworkLevel2Service level2Service;

    @Autowired
    private NetWorkDiagramService netWorkDiagramService;

    /**
     * Returns the panel without showing it. Sizes are taken from the width and height arguments
     * rather than from laid-out components.
     */
    public JPanel createTable(Integer width, Integer height) {
        // 100 px of the given height is reserved. For example, 900 leaves 800 for both sides.
        height=height - 100;

        JPanel panel = new JPanel();
        JPanel jLeft=new JPanel(new BorderLayout());
        // With width 1600, the left side is 380 px wide, the diagram 1200 px and the divider sits
        // at 400.
        jLeft.setPreferredSize(new Dimension(width/4-20, height));

        JPanel diagram = new JPanel(new BorderLayout());
        diagram.setPreferredSize(new Dimension(width-width/4 , height));

        List<ColumnDto> columnDto=new ArrayList<>();
        //获取table数据
        List<DjJdgzNetworkLevel2> list=level2Service.getList(null);

        // For width 1600 the columns are 150, 200 and 200 px.
        columnDto.add(new ColumnDto("序号","",width/10-10,"autoCreate",false,null,null));
        columnDto.add(new ColumnDto("工程","ProjectName",width/8,null,false,null,null));
        columnDto.add(new ColumnDto("一级节点","processName",width/8,null,false,null,null));

        final JTable subTable = CommonTable.createCommonTable(list, columnDto);
        subTable.setRowHeight(25);
        subTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JScrollPane scrollTable = new JScrollPane(subTable);

        jLeft.add(scrollTable,BorderLayout.CENTER);

        // 初始化布局，将左侧面板和右侧网络图编辑器添加到JSplitPane中
        JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jLeft, diagram);
        hSplitPane.setDividerLocation(width/4);
        hSplitPane.setDividerSize(10);
        hSplitPane.setOneTouchExpandable(true);
        hSplitPane.setContinuousLayout(true);
        // 将splitPane添加到面板的中心区域
        panel.add(hSplitPane, BorderLayout.CENTER);

        //获取网络图数据
        mxGraph graph = new mxGraph();
        // 还没有二级网络图时右侧网络图为空
        String json = list.isEmpty() ? "" : list.get(0).getContent();
        // With no records the graph is built from an empty string and null statuses. Otherwise it
        // uses the first record, which matches the table's first row.
        List<NetworkNodeStatusDto> nodeStatusList = list.isEmpty() ? null : level2Service.getNodeStatusData(list.get(0).getId());
        //右侧网络图
        graph = netWorkDiagramService.getCsDiagram(graph, json,nodeStatusList,diagram.getPreferredSize().width, diagram.getPreferredSize().height);
        mxGraphComponent graphComponent = new mxGraphComponent(graph);
        graphComponent.setConnectable(false);
        graphComponent.setDragEnabled(false);
        graphComponent.zoomTo(2.0, true);
        diagram.add(graphComponent);


        mxGraph finalGraph = graph;
        graphComponent.getViewport().addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                int notches = e.getWheelRotation();
                double zoomFactor = 1.1; // 缩放因子
                e.getPoint();
                // Negative rotation multiplies the current scale by 1.1 and any other value
                // divides by 1.1. For example, 2.0 becomes 2.2 or about 1.818.
                double zoom = finalGraph.getView().getScale() * (notches < 0 ? zoomFactor : 1/ zoomFactor);

                graphComponent.zoomTo(zoom, true);
            }
        });

        // The array lets the click listener replace the graph reference, which a captured local
        // cannot allow.
        mxGraph[] graphHolder = {graph}; // 使用数组包装mxGraph对象
        subTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Acts only on a left click with a selected row. The row index selects from list
                // directly, since this table has no sorter.
                if(e.getButton()==MouseEvent.BUTTON1 && subTable.getSelectedRow() >= 0){
                    int r = subTable.getSelectedRow();
                    DjJdgzNetworkLevel2 data = list.get(r);
                    List<NetworkNodeStatusDto> nodeStatusList = level2Service.getNodeStatusData(data.getId());
                    // The result is stored back so the next click passes the latest graph into
                    // getCsDiagram.
                    graphHolder[0] = netWorkDiagramService.getCsDiagram(graphHolder[0], data.getContent(),nodeStatusList, diagram.getPreferredSize().width, diagram.getPreferredSize().height);
                }
            }
        });

        return panel;
    }


}
