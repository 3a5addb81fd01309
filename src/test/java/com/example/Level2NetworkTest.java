package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.json.JSONObject;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1List;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2List;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel1Service;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2ListService;
import com.example.server.progressTrack.service.DjJdgzNetworkLevel2Service;
import com.example.server.utils.DownLoadTmpFile;
import com.mxgraph.view.mxGraph;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class Level2NetworkTest extends TestBase {
    @Autowired
    DjJdgzNetworkLevel1Service level1Service;
    @Autowired
    DjJdgzNetworkLevel1ListService level1ListService;
    @Autowired
    DjJdgzNetworkLevel2Service level2Service;
    @Autowired
    DjJdgzNetworkLevel2ListService level2ListService;

    /**
     * 工程、一级节点与挂在该节点下的二级网络图
     */
    static DjJdgzNetworkLevel2 level2(DjJdgzNetworkLevel1Service level1Service, DjJdgzNetworkLevel1ListService level1ListService,
                                      DjJdgzNetworkLevel2Service level2Service) {
        DjJdgzNetworkLevel1 project = Level1NetworkTest.project(level1Service, 1L, "101-二级");
        List<DjJdgzNetworkLevel1List> nodes = new ArrayList<>(List.of(Level1NetworkTest.node("坞修", "2026-06-01")));
        level1ListService.save(nodes, project.getId(), new JPanel(), new mxGraph());
        DjJdgzNetworkLevel2 data = new DjJdgzNetworkLevel2();
        data.setLevel1NetworkId(project.getId());
        data.setLevel1NodeId(level1ListService.getList(project.getId()).get(0).getId());
        level2Service.insert(data);
        return data;
    }

    /**
     * 在下载的模板中填入数据行
     */
    static File fill(String template, String[][] rows) throws Exception {
        File file = File.createTempFile("import", ".xlsx", DIR.toFile());
        DownLoadTmpFile.save(template, file);
        try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file))) {
            Sheet sheet = workbook.getSheetAt(0);
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(i + 1);
                for (int j = 0; j < rows[i].length; j++) {
                    row.createCell(j).setCellValue(rows[i][j]);
                }
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
        }
        return file;
    }

    @Test
    void templateHasTheImportColumnsAndImportsIntoTheDiagram() throws Exception {
        DjJdgzNetworkLevel2 data = level2(level1Service, level1ListService, level2Service);
        DjJdgzNetworkLevel2 listed = level2Service.getList(1L).stream().filter(l -> l.getId().equals(data.getId())).findFirst().get();
        assertEquals("2026-01-01", listed.getStartDate());
        assertEquals("坞修", listed.getProcessName());

        File file = fill("二级网络图导入模板.xlsx", new String[][]{
                {"轮机", "主机拆检", "2026-02-01"}, {"轮机", "主机回装", "2026/03/01"}, {"电气", "电缆更换", "2026.02.15"}});
        try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file))) {
            Row header = workbook.getSheetAt(0).getRow(0);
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
        List<String> texts = new JSONObject(content).getJSONArray("cells").stream().map(c -> (JSONObject) c)
                .map(c -> c.getByPath("attrs.label.textWrap.text", String.class)).collect(Collectors.toList());
        assertTrue(texts.containsAll(List.of("主机拆检", "主机回装", "电缆更换", "2026-01-01")));
        String edgeLabels = content.replaceAll("\\s", "");
        assertTrue(edgeLabels.contains("\"text\":\"轮机\"") && edgeLabels.contains("\"text\":\"电气\""));
    }

    @Test
    void badRowsReportTheirRowAndDeleteRemovesTheNetwork() throws Exception {
        DjJdgzNetworkLevel2 data = level2(level1Service, level1ListService, level2Service);
        File unknownMajor = fill("二级网络图导入模板.xlsx", new String[][]{{"轮机", "主机拆检", "2026-02-01"}, {"不存在", "x", "2026-02-01"}});
        assertEquals("第2行专业不存在", level2ListService.importDiagramFromExcel(unknownMajor.getPath(), data.getId()));
        File badDate = fill("二级网络图导入模板.xlsx", new String[][]{{"轮机", "主机拆检", "二月"}});
        assertEquals("第1行要求完成时间格式不正确", level2ListService.importDiagramFromExcel(badDate.getPath(), data.getId()));

        level2Service.deleteLevel2(data.getId());
        assertTrue(level2Service.getList(null).stream().noneMatch(l -> l.getId().equals(data.getId())));
        assertTrue(level2ListService.getList(data.getId()).isEmpty());
    }
}
