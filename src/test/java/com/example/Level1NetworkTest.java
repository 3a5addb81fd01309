/*
 * Exercises first-level networks: listing by ship, cascade deletion, saving and re-saving nodes,
 * the JSON diagram built from them, and how the Swing view colours nodes by status. Nodes go
 * through level1ListService.save, and the diagram JSON is read back from the project's content
 * afterwards.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import com.example.client.service.Level1ManageService;
import com.example.client.service.TeamGroupManageService;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1List;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class Level1NetworkTest extends TestBase {
    @Autowired
    Level1ManageService level1ManageService;
    @Autowired
    TeamGroupManageService teamGroupManageService;

    @Test
    void projectIsListedUnderItsShipAndDeletedWithEverythingUnderIt() {
        DjJdgzNetworkLevel1 data = project(2L, "102-2026-一级");
        // The management screen opened with a null argument shows ship 1's projects, so its row
        // count matches getList(1L) and leaves out this ship-2 project.
        JPanel panel = level1ManageService.createTable(1200, 800, null);
        assertTrue(level1Service.getList(2L).stream().anyMatch(p -> p.getId().equals(data.getId())));
        assertTrue(level1Service.getList(1L).stream().noneMatch(p -> p.getId().equals(data.getId())));
        assertEquals(level1Service.getList(1L).size(), find(panel, JTable.class).getRowCount());

        level1ListService.save(new ArrayList<>(List.of(node("开工", "2026-02-01"))), data.getId(), new JPanel(), new mxGraph());
        // Deleting the project also removes its nodes.
        level1Service.deleteLevel1(data.getId());
        assertTrue(level1Service.getList(2L).stream().noneMatch(p -> p.getId().equals(data.getId())));
        assertTrue(level1ListService.getList(data.getId()).isEmpty());
    }

    @Test
    void teamGroupScreenListsTheFirstShipsProjects() {
        project(1L, "101-班组");
        // The team-group screen likewise starts on ship 1.
        JTable table = find(teamGroupManageService.createTable(1200, 800, null), JTable.class);
        assertEquals(level1Service.getList(1L).size(), table.getRowCount());
    }

    @Test
    void savedNodesComeBackAndDrawInOrder() {
        DjJdgzNetworkLevel1 data = project(1L, "101-2026-一级");
        List<DjJdgzNetworkLevel1List> list = new ArrayList<>(List.of(
                node("进坞", "2026-03-01"), node("出坞", "2026-05-01"), node("试航", "2026-06-01"), node("删掉", "2026-07-01")));
        level1ListService.save(list, data.getId(), new JPanel(), new mxGraph());
        // 编辑中删除一行后再保存
        list = level1ListService.getList(data.getId());
        // Index 3 is 删掉. Removing it from the reloaded list and saving again must drop it from
        // storage, while the edited date of the second node is kept.
        list.remove(3);
        list.get(1).setRequiredCompletion("2026-04-01");
        level1ListService.save(list, data.getId(), new JPanel(), new mxGraph());

        List<String> names = level1ListService.getList(data.getId()).stream()
                .map(n -> n.getProcessName() + n.getRequiredCompletion()).collect(Collectors.toList());
        assertEquals(List.of("进坞2026-03-01", "出坞2026-04-01", "试航2026-06-01"), names);

        JSONArray cells = new JSONObject(level1Service.get(data.getId()).getContent()).getJSONArray("cells");
        // Circles are ordered by x position, so the check covers layout: a start circle and an end
        // circle frame the three nodes, and four edges join the five circles.
        List<String> circles = cells.stream().map(c -> (JSONObject) c).filter(c -> "custom-circle".equals(c.getStr("shape")))
                .sorted((a, b) -> a.getByPath("position.x", Integer.class) - b.getByPath("position.x", Integer.class))
                .map(c -> c.getByPath("attrs.text.text", String.class)).collect(Collectors.toList());
        assertEquals(List.of("开始", "进坞", "出坞", "试航", "结束"), circles);
        assertEquals(4, cells.stream().filter(c -> "edge".equals(((JSONObject) c).getStr("shape"))).count());
    }

    @Test
    void viewColoursNodesByStatus() {
        DjJdgzNetworkLevel1 data = project(1L, "101-2026-查看");
        // One overdue date, one far-future date and one missing date cover the three status cases.
        level1ListService.save(new ArrayList<>(List.of(node("逾期节点", "2020-03-01"), node("远期节点", "2099-03-01"), node("未定节点", null))),
                data.getId(), new JPanel(), new mxGraph());
        mxGraph graph = netWorkDiagramService.getCsDiagram(new mxGraph(), level1Service.get(data.getId()).getContent(),
                level1Service.getNodeStatusData(data.getId()), 1200, 800);
        Map<Object, String> styles = Arrays.stream(graph.getChildVertices(graph.getDefaultParent()))
                .collect(Collectors.toMap(v -> ((mxCell) v).getValue(), v -> ((mxCell) v).getStyle(), (a, b) -> a));
        // Overdue nodes get red text, and nodes not yet due get grey text.
        assertTrue(styles.get("逾期节点").contains("fontColor=#FF0000"));
        assertTrue(styles.get("远期节点").contains("fontColor=#A9A9A9"));
        // 未填要求完成时间的节点也画出，不在状态列表中的节点不着色
        assertTrue(styles.containsKey("未定节点"));
        // getStatusDiagram with a null second argument still includes the undated node.
        assertTrue(netWorkDiagramService.getStatusDiagram(level1Service.get(data.getId()).getContent(), null,
                level1Service.getNodeStatusData(data.getId())).contains("未定节点"));
        // 切换到还没有网络图的工程时清空
        netWorkDiagramService.getCsDiagram(graph, project(1L, "101-空").getContent(), null, 1200, 800);
        // Drawing a new project's empty content into the same graph must leave no cells behind.
        assertEquals(0, graph.getChildCells(graph.getDefaultParent()).length);
    }
}
