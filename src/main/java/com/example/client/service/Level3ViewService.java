/*
 * Builds a read-only view with a table of third-level network records on the left and the network
 * diagram of one record on the right, in a split pane. The diagram starts with the first record's
 * content and node statuses, and clicking a row redraws it through NetWorkDiagramService. The
 * mouse wheel over the diagram zooms in or out by steps of 10 percent.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.utils.CommonTable;
import com.example.server.progressTrack.Dto.NetworkNodeStatusDto;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel3Service;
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
public class Level3ViewService {
    @Autowired
    private DjJdgzNetworkLevel3Service level3Service;
    @Autowired
    private NetWorkDiagramService netWorkDiagramService;

    public JPanel createTable(Integer width, Integer height) {
        // Everything below uses the reduced height; for width 1600, the left panel is 380 wide,
        // the diagram 1200 wide and the divider sits at 400.
        height = height - 100;

        JPanel panel = new JPanel();

        JPanel jLeft = new JPanel(new BorderLayout());
        jLeft.setPreferredSize(new Dimension(width / 4 - 20, height));

        JPanel diagram = new JPanel(new BorderLayout());
        diagram.setPreferredSize(new Dimension(width  - width / 4,  height));

        List<ColumnDto> columnDto = new ArrayList<>();

        // Passes null rather than a ship id.
        List<DjJdgzNetworkLevel3> list = level3Service.getList(null);
        // These widths are only starting sizes, because AUTO_RESIZE_ALL_COLUMNS below spreads the
        // columns over the table's width.
        columnDto.add(new ColumnDto("序号", "", width / 20 - 10, "autoCreate",false,null,null));
        columnDto.add(new ColumnDto("工程", "ProjectName", width / 16, null,false,null,null));
        columnDto.add(new ColumnDto("一级节点", "level1NodeName", width / 16, null,false,null,null));
        columnDto.add(new ColumnDto("二级节点", "level2NodeName", width / 16, null,false,null,null));
        columnDto.add(new ColumnDto("网络图名称", "name", width / 16, null,false,null,null));

        JTable subTable = CommonTable.createCommonTable(list, columnDto);
        subTable.setRowHeight(25);
        subTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JScrollPane scrollTable = new JScrollPane(subTable);
        jLeft.add(scrollTable,BorderLayout.CENTER);

        JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jLeft, diagram);
        hSplitPane.setDividerLocation(width / 4);  // 设置分割线位置，即左侧面板的宽度
        hSplitPane.setDividerSize(10);  // 设置分割线的宽度
        hSplitPane.setOneTouchExpandable(true);  // 设置是否可以通过一键方式展开或折叠分割线
        hSplitPane.setContinuousLayout(true);  // 设置是否在拖动分割线时连续布局，即实时显示面板内容的变化
        panel.add(hSplitPane, BorderLayout.CENTER);  // 将分割面板添加到主面板并设置为中央部分

        mxGraph graph = new mxGraph();
        String json = "";
        Long id = null;
        // With no records, an empty content string and a null id go to the status and diagram
        // calls.
        if (list != null && list.size() > 0) {
            json = list.get(0).getContent();
            id = list.get(0).getId();
        }
        List<NetworkNodeStatusDto> nodeStatusList = level3Service.getNodeStatusData(id);

        graph = netWorkDiagramService.getCsDiagram(graph, json, nodeStatusList, diagram.getPreferredSize().width, diagram.getPreferredSize().height);
        //添加mxGraphComponent，用来显示图
        mxGraphComponent graphComponent = new mxGraphComponent(graph);
        graphComponent.setConnectable(false); //设置连线不可编辑
        graphComponent.setDragEnabled(false); //设置禁止拖动生成节点
        // The diagram opens at twice its normal scale.
        graphComponent.zoomTo(2, true);
        diagram.add(graphComponent);
        mxGraph finalGraph = graph;
        graphComponent.getViewport().addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                int notches = e.getWheelRotation();
                double zoomFactor = 1.1;  // 设置缩放因子，1.1 表示每次缩放增加 10%

                e.getPoint();
                // A negative rotation multiplies the current scale by 1.1 and any other value
                // divides by it, so scale 2.0 becomes 2.2 or about 1.818.
                double zoom = finalGraph.getView().getScale() * (notches < 0 ? zoomFactor : 1 / zoomFactor);
                graphComponent.zoomTo(zoom, true);
            }
        });

        // The one-element array lets the click handler replace the graph reference and pass the
        // latest graph into the next redraw.
        mxGraph[] graph2 = {graph};
        subTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // No row sorter is set on this table, so the selected view row is also the index
                // into list.
                if (e.getButton() == MouseEvent.BUTTON1 && subTable.getSelectedRow() >= 0) { // 左键单击选中行时触发
                    int r = subTable.getSelectedRow();
                    DjJdgzNetworkLevel3 data = list.get(r);
                    List<NetworkNodeStatusDto> nodeStatusList = level3Service.getNodeStatusData(data.getId());

                    graph2[0] = netWorkDiagramService.getCsDiagram(graph2[0], data.getContent(), nodeStatusList,diagram.getPreferredSize().width, diagram.getPreferredSize().height);
                }
            }
        });

        return panel;
    }
}
