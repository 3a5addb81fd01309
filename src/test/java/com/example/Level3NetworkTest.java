/*
 * Covers third-level networks, each hung from a level-2 node. It tests creating one by hand, its
 * row in the management table with ids resolved to names, saving its nodes, the cabin
 * multi-select, the dismantling tracking table and deletion. It also tests Excel import, where
 * each template row becomes a network with five fixed, dated process nodes. A failed import
 * returns a row-specific message and leaves earlier networks and their nodes as they were.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.service.DismantTrackService;
import com.example.client.service.Level3ManageService;
import com.example.client.utils.MultiSelectComboBox;
import com.example.server.cabin.service.CabinService;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2List;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3List;
import com.mxgraph.view.mxGraph;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class Level3NetworkTest extends TestBase {
    @Autowired
    Level3ManageService level3ManageService;
    @Autowired
    DismantTrackService dismantTrackService;
    @Autowired
    CabinService cabinService;

    /**
     * 二级网络图及其一个节点（专业 轮机）
     */
    DjJdgzNetworkLevel2List level2Node() throws Exception {
        // Builds the chain of project, level-1 node 坞修 and level-2 network, then imports one 轮机
        // node into it.
        DjJdgzNetworkLevel2 level2 = level2();
        File file = fill("二级网络图导入模板.xlsx", new String[][]{{"轮机", "主机修理", "2026-05-01"}});
        level2ListService.importDiagramFromExcel(file.getPath(), level2.getId());
        return level2ListService.getList(level2.getId()).get(0);
    }

    @Test
    void addedNetworkShowsNamesAndEditedNodesComeBack() throws Exception {
        DjJdgzNetworkLevel2List level2Node = level2Node();
        DjJdgzNetworkLevel2 level2 = level2Service.get(level2Node.getNetworkId());
        // The level-2 choices for the project start with this network.
        assertEquals(level2.getId(), level2Service.getLevel2List(level2.getLevel1NetworkId())[0].getId());
        // Level-2 node choices are labelled major-name.
        assertEquals("轮机-主机修理", level2ListService.getNode(level2.getId())[0].getName());

        DjJdgzNetworkLevel3 data = new DjJdgzNetworkLevel3();
        data.setLevel1NetworkId(level2.getLevel1NetworkId());
        data.setLevel2NetworkId(level2.getId());
        data.setLevel2NodeId(level2Node.getId());
        data.setName("一号主机");
        data.setDeptId(10L);
        data.setTeamgroupId(11L);
        data.setTeamgroupName("主机");
        // Cabin ids are a comma list with a trailing comma, and the table shows them as names.
        data.setCabinId("1,3,");
        data.setType("改装");
        level3Service.insert(data);

        JTable table = find(level3ManageService.createTable(1600, 900, null), JTable.class);
        // The new record is expected in the last row.
        int row = table.getRowCount() - 1;
        List<Object> cells = new ArrayList<>();
        // Columns 1 to 8 hold project, department, team group, cabins, type, level-1 node, level-2
        // node and name, with ids resolved to names from the initial data.
        for (int col = 1; col < 9; col++) {
            cells.add(table.getValueAt(row, col));
        }
        assertEquals(List.of("101-二级", "机电部", "主机", "机舱,货舱", "改装", "坞修", "主机修理", "一号主机"), cells);

        List<DjJdgzNetworkLevel3List> nodes = new ArrayList<>();
        // Each entry gives a name, a required date and a sort value. The saved nodes must come
        // back in this order, and the diagram content must include them.
        for (String[] n : new String[][]{{"拆检", "2026-03-01", "1"}, {"回装", "2026-04-01", "2"}, {"试验", "2026-05-01", "3"}}) {
            DjJdgzNetworkLevel3List node = new DjJdgzNetworkLevel3List();
            node.setProcessName(n[0]);
            node.setRequiredCompletionTime(n[1]);
            node.setSort(Integer.valueOf(n[2]));
            nodes.add(node);
        }
        level3ListService.save(nodes, data.getId(), new JPanel(), new mxGraph());
        assertEquals(List.of("拆检", "回装", "试验"), level3ListService.getList(data.getId()).stream()
                .map(DjJdgzNetworkLevel3List::getProcessName).collect(Collectors.toList()));
        assertTrue(level3Service.get(data.getId()).getContent().contains("回装"));

        // 舱室多选框只在点选时勾选，程序设置选中项不勾选
        MultiSelectComboBox cabins = new MultiSelectComboBox(cabinService.getList());
        // Setting index 1 from code leaves getSelectedItems empty.
        cabins.setSelectedIndex(1);
        assertTrue(cabins.getSelectedItems().isEmpty());

        JTable dismant = find(dismantTrackService.createTable(1600, 900), JTable.class);
        // The dismantling tracking table has one row for each level-3 network.
        assertEquals(level3Service.getList(null).size(), dismant.getRowCount());

        level3Service.deleteLevel3(data.getId());
        // Deletion removes the network and its nodes.
        assertTrue(level3Service.getList(null).stream().noneMatch(n -> n.getId().equals(data.getId())));
        assertTrue(level3ListService.getList(data.getId()).isEmpty());
    }

    @Test
    void eachTemplateRowBecomesANetworkOfFiveDatedNodes() throws Exception {
        DjJdgzNetworkLevel2List level2Node = level2Node();
        DjJdgzNetworkLevel2 level2 = level2Service.get(level2Node.getNetworkId());
        // The five required dates map, in column order, onto the five process nodes of each
        // imported network.
        String[] dates = {"2026-03-01", "2026-03-10", "2026-03-20", "2026-04-01", "2026-04-10"};
        // The first row also fills six trailing columns, the first of which is read as the repair
        // unit. The second row stops after the dates and is still imported.
        File file = fill("三级网络图导入模板.xlsx", new String[][]{
                {"一号泵", "辅机", dates[0], dates[1], dates[2], dates[3], dates[4], "分厂", "张三", "123", "总厂", "李四", "456"},
                {"二号泵", "辅机", dates[0], dates[1], dates[2], dates[3], dates[4]}});
        assertEquals("true", level3Service.importDiagramFromExcel(file.getPath(), level2.getLevel1NetworkId(), level2.getId(), level2Node.getId()));

        List<DjJdgzNetworkLevel3> imported = level3Service.getList(null).stream()
                .filter(n -> level2Node.getId().equals(n.getLevel2NodeId())).collect(Collectors.toList());
        // Only networks under this level-2 node are compared, in import order.
        assertEquals(List.of("一号泵", "二号泵"), imported.stream().map(DjJdgzNetworkLevel3::getName).collect(Collectors.toList()));
        assertEquals("分厂", imported.get(0).getRepairUnit());
        for (DjJdgzNetworkLevel3 network : imported) {
            List<DjJdgzNetworkLevel3List> nodes = level3ListService.getList(network.getId());
            // The process names come from the import itself, because the sheet has no column for
            // them.
            assertEquals(List.of("设备拆卸出舱", "设备分交", "拆检鉴定", "设备返厂", "回装"),
                    nodes.stream().map(DjJdgzNetworkLevel3List::getProcessName).collect(Collectors.toList()));
            assertEquals(List.of(dates), nodes.stream().map(DjJdgzNetworkLevel3List::getRequiredCompletionTime).collect(Collectors.toList()));
            assertTrue(network.getContent().contains("拆检鉴定"));
        }

        File noName = fill("三级网络图导入模板.xlsx", new String[][]{{"", "辅机", dates[0], dates[1], dates[2], dates[3], dates[4]}});
        // An empty device name fails on row 1.
        assertEquals("第1行设备名称不能为空", level3Service.importDiagramFromExcel(noName.getPath(), level2.getLevel1NetworkId(), level2.getId(), level2Node.getId()));
        File unknownTeam = fill("三级网络图导入模板.xlsx", new String[][]{{"三号泵", "不存在", dates[0], dates[1], dates[2], dates[3], dates[4]}});
        // A major not found in the data fails the same way.
        assertEquals("第1行专业不存在", level3Service.importDiagramFromExcel(unknownTeam.getPath(), level2.getLevel1NetworkId(), level2.getId(), level2Node.getId()));
        // 行有误时不删除已有的同名网络图，也不留下节点
        File badDate = fill("三级网络图导入模板.xlsx", new String[][]{{"一号泵", "辅机", dates[0], dates[1], dates[2], dates[3], "五月"}});
        // A bad fifth date is reported with both its row and its position among the dates.
        assertEquals("第1行第5个要求完成时间的日期格式不规范", level3Service.importDiagramFromExcel(badDate.getPath(), level2.getLevel1NetworkId(), level2.getId(), level2Node.getId()));
        List<DjJdgzNetworkLevel3> kept = level3Service.getList(null).stream().filter(n -> level2Node.getId().equals(n.getLevel2NodeId())).collect(Collectors.toList());
        // The networks under the node are unchanged, and the first one still has its five nodes.
        assertEquals(imported.stream().map(DjJdgzNetworkLevel3::getId).collect(Collectors.toList()), kept.stream().map(DjJdgzNetworkLevel3::getId).collect(Collectors.toList()));
        assertEquals(5, level3ListService.getList(kept.get(0).getId()).size());

        // 无法解析的日期（如 20260501）导入后，图照常着色
        File compact = fill("三级网络图导入模板.xlsx", new String[][]{{"五号泵", "辅机", dates[0], dates[1], dates[2], dates[3], "20260501"}});
        // Unlike a word such as 五月, the compact digit date is accepted and the import returns
        // "true".
        assertEquals("true", level3Service.importDiagramFromExcel(compact.getPath(), level2.getLevel1NetworkId(), level2.getId(), level2Node.getId()));
        DjJdgzNetworkLevel3 compactNetwork = level3Service.getList(null).stream().filter(n -> "五号泵".equals(n.getName())).findFirst().get();
        assertTrue(level3Service.getStatusDiagram(compactNetwork.getId()).contains("回装"));
        // There is no assertion here: building the coloured view must simply not throw.
        netWorkDiagramService.getCsDiagram(new mxGraph(), compactNetwork.getContent(), level3Service.getNodeStatusData(compactNetwork.getId()), 800, 600);
    }
}
