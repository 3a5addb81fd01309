/*
 * Covers second-level networks. The list shows the parent project's start date and level-1 node
 * name. The Excel template's three columns are imported as nodes with dates normalised to
 * yyyy-MM-dd. save lays the nodes out as JSON cells on a time axis labelled with the majors. Bad
 * rows are reported by row number without touching the stored nodes.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.json.JSONObject;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2List;
import com.mxgraph.view.mxGraph;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class Level2NetworkTest extends TestBase {

    @Test
    void templateHasTheImportColumnsAndImportsIntoTheDiagram() throws Exception {
        DjJdgzNetworkLevel2 data = level2();
        // level2() hangs the network under the 坞修 node of a project starting 2026-01-01, which is
        // what the list row shows.
        DjJdgzNetworkLevel2 listed = level2Service.getList(1L).stream().filter(l -> l.getId().equals(data.getId())).findFirst().get();
        assertEquals("2026-01-01", listed.getStartDate());
        assertEquals("坞修", listed.getProcessName());

        // The three rows use dash, slash and dot separators, and all three are expected to be
        // stored with dashes.
        File file = fill("二级网络图导入模板.xlsx", new String[][]{
                {"轮机", "主机拆检", "2026-02-01"}, {"轮机", "主机回装", "2026/03/01"}, {"电气", "电缆更换", "2026.02.15"}});
        try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file))) {
            Row header = workbook.getSheetAt(0).getRow(0);
            // The template's first row is the header, and fill writes data from the second row on.
            assertEquals("专业", header.getCell(0).getStringCellValue());
            assertEquals("节点名称", header.getCell(1).getStringCellValue());
            assertEquals("要求完成时间", header.getCell(2).getStringCellValue());
        }
        assertEquals("true", level2ListService.importDiagramFromExcel(file.getPath(), data.getId()));
        List<DjJdgzNetworkLevel2List> nodes = level2ListService.getList(data.getId());
        assertEquals(List.of("主机拆检2026-02-01", "主机回装2026-03-01", "电缆更换2026-02-15"),
                nodes.stream().map(n -> n.getProcessName() + n.getRequiredCompletionTime()).collect(Collectors.toList()));

        level2ListService.save(data.getId(), new JPanel(), new mxGraph());
        String content = level2Service.get(data.getId()).getContent();
        // Node labels live at attrs.label.textWrap.text, and the project start date appears among
        // them as well.
        List<String> texts = new JSONObject(content).getJSONArray("cells").stream().map(c -> (JSONObject) c)
                .map(c -> c.getByPath("attrs.label.textWrap.text", String.class)).collect(Collectors.toList());
        assertTrue(texts.containsAll(List.of("主机拆检", "主机回装", "电缆更换", "2026-01-01")));
        // Whitespace is stripped so the check does not depend on JSON formatting, and each major
        // is expected as a text label.
        String edgeLabels = content.replaceAll("\\s", "");
        assertTrue(edgeLabels.contains("\"text\":\"轮机\"") && edgeLabels.contains("\"text\":\"电气\""));
    }

    @Test
    void closeDatesAreAllPlacedOnTheTimeAxis() throws Exception {
        // 同一天（工程开工日）的唯一节点
        DjJdgzNetworkLevel2 single = level2();
        level2ListService.importDiagramFromExcel(fill("二级网络图导入模板.xlsx", new String[][]{{"轮机", "开工", "2026-01-01"}}).getPath(), single.getId());
        level2ListService.save(single.getId(), new JPanel(), new mxGraph());
        assertTrue(level2Service.get(single.getId()).getContent().contains("开工"));

        // 连续几天的节点都按日期排开
        DjJdgzNetworkLevel2 data = level2();
        String[] dates = {"2026-06-01", "2026-06-02", "2026-06-03", "2026-06-04"};
        // Four consecutive days, one node each, each named after its date.
        String[][] rows = Arrays.stream(dates).map(d -> new String[]{"轮机", "节点" + d, d}).toArray(String[][]::new);
        level2ListService.importDiagramFromExcel(fill("二级网络图导入模板.xlsx", rows).getPath(), data.getId());
        level2ListService.save(data.getId(), new JPanel(), new mxGraph());
        // Maps each date-labelled cell to its x position, and the last day must sit to the right
        // of the first.
        Map<String, Integer> x = new JSONObject(level2Service.get(data.getId()).getContent()).getJSONArray("cells").stream()
                .map(c -> (JSONObject) c).filter(c -> Arrays.asList(dates).contains(c.getByPath("attrs.text.text", String.class)))
                .collect(Collectors.toMap(c -> c.getByPath("attrs.text.text", String.class), c -> c.getByPath("position.x", Integer.class)));
        assertTrue(x.get("2026-06-04") > x.get("2026-06-01"));

        // 无法解析的日期（如 20260301）不参与排布，其余节点照常画出
        DjJdgzNetworkLevel2 compact = level2();
        // 20260301 cannot be parsed as a date. That node is left out of the layout, but save must
        // still draw the other node.
        level2ListService.importDiagramFromExcel(fill("二级网络图导入模板.xlsx", new String[][]{{"电气", "紧凑日期", "20260301"}, {"轮机", "正常日期", "2026-03-05"}}).getPath(), compact.getId());
        level2ListService.save(compact.getId(), new JPanel(), new mxGraph());
        assertTrue(level2Service.get(compact.getId()).getContent().contains("正常日期"));
    }

    @Test
    void badRowsReportTheirRowAndDeleteRemovesTheNetwork() throws Exception {
        DjJdgzNetworkLevel2 data = level2();
        level2ListService.importDiagramFromExcel(fill("二级网络图导入模板.xlsx", new String[][]{{"电气", "电缆更换", "2026-02-15"}}).getPath(), data.getId());
        File unknownMajor = fill("二级网络图导入模板.xlsx", new String[][]{{"轮机", "主机拆检", "2026-02-01"}, {"不存在", "x", "2026-02-01"}});
        // Row numbers count data rows from 1, so an unknown major on the second row gives 第2行.
        assertEquals("第2行专业不存在", level2ListService.importDiagramFromExcel(unknownMajor.getPath(), data.getId()));
        File badDate = fill("二级网络图导入模板.xlsx", new String[][]{{"轮机", "主机拆检", "二月"}});
        // A date such as 二月 fails on row 1, and neither failed import changes the node that was
        // already imported.
        assertEquals("第1行要求完成时间格式不正确", level2ListService.importDiagramFromExcel(badDate.getPath(), data.getId()));
        // 导入失败时原有节点不变
        assertEquals(List.of("电缆更换"), level2ListService.getList(data.getId()).stream().map(DjJdgzNetworkLevel2List::getProcessName).collect(Collectors.toList()));

        level2Service.deleteLevel2(data.getId());
        // After deletion the network is gone from the full list fetched with a null filter, and
        // its nodes are removed too.
        assertTrue(level2Service.getList(null).stream().noneMatch(l -> l.getId().equals(data.getId())));
        assertTrue(level2ListService.getList(data.getId()).isEmpty());
    }
}
