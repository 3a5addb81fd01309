/*
 * Builds a read-only split view: a project table from getList(null) on the left, and on the right
 * a JGraphX diagram drawn by getCsDiagram from a project's stored content and node status data.
 * The first project is drawn at start, and a left click on a table row redraws with the clicked
 * project, reusing the current graph. The mouse wheel over the diagram zooms in or out by a fixed
 * factor per event.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.utils.CommonTable;
import com.example.server.progressTrack.Dto.NetworkNodeStatusDto;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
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

@Service
public class Level1ViewService {
    @Autowired
    private DjJdgzNetworkLevel1Service level1Service;
    @Autowired
    private NetWorkDiagramService netWorkDiagramService;

    public JPanel createTable(Integer width, Integer height) {
        // Both panes use this reduced height; for example, width 1200 gives a left pane 280 wide,
        // a diagram 900 wide and the divider at 300.
        height = height - 100;

        JPanel panel = new JPanel();

        JPanel jLeft = new JPanel(new BorderLayout());
        jLeft.setPreferredSize(new Dimension(width / 4 - 20, height));
        JPanel diagram = new JPanel(new BorderLayout());
        diagram.setPreferredSize(new Dimension(width - width / 4, height));
        List<ColumnDto> columnDto = new ArrayList<>();
        List<DjJdgzNetworkLevel1> list = level1Service.getList(null);
        // Two columns of width/8-10 and width/8, e.g. 140 and 150 for width 1200.
        columnDto.add(new ColumnDto("序号", "", width / 8 - 10, "autoCreate", false, null,null));
        columnDto.add(new ColumnDto("工程", "ProjectName", width / 8, null, false,null, null));
        JTable subTable = CommonTable.createCommonTable(list, columnDto);
        subTable.setRowHeight(25);
        subTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JScrollPane scrollTable = new JScrollPane(subTable);
        jLeft.add(scrollTable, BorderLayout.CENTER);
        JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jLeft, diagram);
        hSplitPane.setDividerLocation(width / 4);
        hSplitPane.setDividerSize(10);
        hSplitPane.setOneTouchExpandable(true);
        hSplitPane.setContinuousLayout(true);

        panel.add(hSplitPane, BorderLayout.CENTER);

        mxGraph graph = new mxGraph();
        // 还没有工程时右侧网络图为空
        String json = list.isEmpty() ? "" : list.get(0).getContent();
        List<NetworkNodeStatusDto> nodeStatusList = list.isEmpty() ? null : level1Service.getNodeStatusData(list.get(0).getId());
        // The right pane's preferred size is passed in, so the drawing is sized to that area.
        graph = netWorkDiagramService.getCsDiagram(graph, json, nodeStatusList, diagram.getPreferredSize().width, diagram.getPreferredSize().height);

        mxGraphComponent graphComponent = new mxGraphComponent(graph);
        graphComponent.setConnectable(false);
        graphComponent.setDragEnabled(false);
        // Starts at scale 2; the wheel handler always scales from the view's current scale.
        graphComponent.zoomTo(2, true);
        diagram.add(graphComponent);

        // Effectively final copy for the anonymous wheel listener.
        mxGraph finalGraph = graph;
        graphComponent.getViewport().addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                int notches = e.getWheelRotation();
                double zoomFactor = 1.1; // 缩放因子

                e.getPoint();

                // Each wheel event counts as one step, whatever its notch count: from scale 2,
                // scrolling up gives 2.2 and scrolling down about 1.818.
                if (notches < 0) {
                    // 向上滚动放大
                    double zoom = finalGraph.getView().getScale() * zoomFactor;
                    graphComponent.zoomTo(zoom, true);
                } else {
                    // 向下滚动缩小
                    double zoom = finalGraph.getView().getScale() * (1.0 / zoomFactor);
                    graphComponent.zoomTo(zoom, true);
                }
            }
        });
        // One-element array lets the click handler replace the graph reference, so each redraw
        // receives the graph returned by the previous one.
        final mxGraph[] graph2 = {graph};
        subTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // 左键点击时切换显示所选工程的网络图
                if (e.getButton() == MouseEvent.BUTTON1 && subTable.getSelectedRow() >= 0) {
                    // The selected row index is used directly as the index into list.
                    int r = subTable.getSelectedRow();

                    DjJdgzNetworkLevel1 data = list.get(r);
                    // Node status is fetched again on every click, so the diagram reflects current
                    // data.
                    List<NetworkNodeStatusDto> nodeStatusList = level1Service.getNodeStatusData(data.getId());

                    graph2[0] = netWorkDiagramService.getCsDiagram(graph2[0], data.getContent(), nodeStatusList, diagram.getPreferredSize().width, diagram.getPreferredSize().height);

                }
            }
        });

        return panel;
    }
}
