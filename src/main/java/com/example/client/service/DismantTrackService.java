/*
 * Builds a split panel with a table of level-3 network diagrams on the left and an empty track
 * panel on the right. The rows come from level3Service.getList(null), and a left click on a row
 * passes that row's id to getNodeStatusData.
 */
package com.example.client.service;

import com.example.client.dto.ColumnDto;
import com.example.client.utils.CommonTable;
import com.example.server.cabin.service.CabinService;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel3Service;
import com.example.server.teamGroup.service.SysTeamGroupClassService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DismantTrackService {
    @Autowired
    private DjJdgzNetworkLevel3Service level3Service;
    @Autowired
    private SysTeamGroupClassService sysTeamGroupClassService;
    @Autowired
    private CabinService cabinService;

    public JPanel createTable(Integer width, Integer height) {
        // 100 pixels are taken off the available height, so 800 gives panes 700 high.
        height = height - 100;
        JPanel panel = new JPanel();
        JPanel jLeft = new JPanel(new BorderLayout());
        JPanel top = new JPanel(new BorderLayout());
        // For a width of 1200, the left pane prefers 380 pixels and the track pane prefers 800.
        jLeft.setPreferredSize(new Dimension(width / 3 - 20, height));
        top.setPreferredSize(new Dimension(width / 3 - 20, 100));
        JPanel trackTable = new JPanel(new BorderLayout());
        trackTable.setPreferredSize(new Dimension(width - (width / 3), height));
        List<ColumnDto> columnDto = new ArrayList<>();
        // The click handler indexes this same list by the selected table row, so it relies on the
        // table showing the rows in list order.
        List<DjJdgzNetworkLevel3> list = level3Service.getList(null);
        sysTeamGroupClassService.getDeptList();
        cabinService.getList();
        String[] typeList = new String[]{"改装", "加装", "换装", "改进性修理"};
        // Column widths scale with the panel width: for 1200 the serial column gets 50 and each
        // other column gets 75.
        columnDto.add(new ColumnDto("序号", "", width / 20 - 10, "autoCreate", false, null, null));
        columnDto.add(new ColumnDto("工程", "ProjectName", width / 16, null, false, null, null));
        columnDto.add(new ColumnDto("一级节点", "level1NodeName", width / 16, null, false, null, null));
        columnDto.add(new ColumnDto("二级节点", "level2NodeName", width / 16, null, false, null, null));
        columnDto.add(new ColumnDto("网络图名称", "name", width / 16, null, false, null, null));
        JTable subTable = CommonTable.createCommonTable(list, columnDto);
        subTable.setRowHeight(25);
        subTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JScrollPane scrollTable = new JScrollPane(subTable);
        jLeft.add(scrollTable, BorderLayout.CENTER);
        JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jLeft, trackTable);
        // The divider starts at a quarter of the width, which is 300 for 1200 and narrower than
        // the left pane's preferred width.
        hSplitPane.setDividerLocation(width / 4);
        hSplitPane.setDividerSize(10);
        hSplitPane.setOneTouchExpandable(true);
        hSplitPane.setContinuousLayout(true);
        // panel keeps JPanel's default FlowLayout, so the split pane is shown at its preferred
        // size.
        panel.add(hSplitPane, BorderLayout.CENTER);
        subTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    // getSelectedRow returns -1 when no row is selected, and list.get would then
                    // throw.
                    int r = subTable.getSelectedRow();
                    DjJdgzNetworkLevel3 data = list.get(r);
                    level3Service.getNodeStatusData(data.getId());
                }
            }
        });
        return panel;
    }
}
