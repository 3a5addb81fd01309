/*
 * Integration tests for progress tracking, run against the services and fixtures inherited from
 * TestBase. Before each test, importNetworks builds one level-2 diagram and two level-3 networks
 * under one project and keeps its id in projectId. Each test then reads the generated tracking
 * rows through row, saves or inserts changes via DjJdgzTrackRecordService, and checks the effects
 * in other services, diagram colouring, reports, the weekly prompt and the Excel export. Tests
 * depend only on that setup, not on each other's saved records.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.entity.RenException;
import com.example.client.utils.ComplexTable;
import com.example.server.ExportExcel.dto.ExcelColumnDto;
import com.example.server.ExportExcel.dto.ExprotExcelDto;
import com.example.server.ExportExcel.method.ExcelExport;
import com.example.server.progressTrack.Dto.StatistReportsDto;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2List;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3;
import com.example.server.progressTrack.model.DjJdgzTrackRecord;
import com.example.server.progressTrack.service.DjJdgzTrackRecordService;
import com.example.server.sysOss.model.SysOss;
import com.example.server.sysOss.service.SysOssService;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TrackRecordTest extends TestBase {
    @Autowired
    DjJdgzTrackRecordService trackRecordService;
    @Autowired
    SysOssService sysOssService;

    /**
     * Project (level-1 network) id taken from the level-2 diagram in setup, used by every service
     * call that lists, reports or exports.
     */
    Long projectId;

    /**
     * 一个工程下导入两台设备（主机、辅机专业），节点日期：已过期、临期、远期
     */
    @BeforeEach
    void importNetworks() throws Exception {
        DjJdgzNetworkLevel2 level2 = level2();
        // One level-2 node row with a single date, imported into the diagram just created by
        // level2().
        File level2File = fill("二级网络图导入模板.xlsx", new String[][]{{"轮机", "主机修理", "2026-05-01"}});
        level2ListService.importDiagramFromExcel(level2File.getPath(), level2.getId());
        // The diagram is saved with a blank panel and graph before getList is read, and the node
        // it returns is the parent for the level-3 import below.
        level2ListService.save(level2.getId(), new JPanel(), new mxGraph());
        DjJdgzNetworkLevel2List level2Node = level2ListService.getList(level2.getId()).get(0);
        projectId = level2.getLevel1NetworkId();
        // Three days ahead of today, so the second node of each network is the only date that is
        // neither long past nor far in the future.
        String soon = LocalDate.now().plusDays(3).toString();
        // Each row carries five node dates: one in 2020, the near date, then three in 2099. Only
        // the first row adds the trailing unit, person and number columns, so only 一号主机 gets a
        // repair unit.
        File file = fill("三级网络图导入模板.xlsx", new String[][]{
                {"一号主机", "主机", "2020-01-01", soon, "2099-01-01", "2099-02-01", "2099-03-01", "分厂", "张三", "123"},
                {"一号泵", "辅机", "2020-01-01", soon, "2099-01-01", "2099-02-01", "2099-03-01"}});
        // The import reports success as the string "true", not as a boolean.
        assertEquals("true", level3Service.importDiagramFromExcel(file.getPath(), projectId, level2.getId(), level2Node.getId()));
    }

    /**
     * Picks the current tracking row for a level-3 network by name; get() throws
     * NoSuchElementException if the list has no such network, which fails the calling test.
     */
    DjJdgzTrackRecord row(String network) {
        return trackRecordService.getList(projectId, 0).stream().filter(r -> r.getLevel3NetworkName().equals(network)).findFirst().get();
    }

    @Test
    void trackingSavesByWeekAndCompletingMovesToTheNextNode() throws Exception {
        DjJdgzTrackRecord first = row("一号主机");
        assertEquals(2, trackRecordService.getList(projectId, 0).size());
        assertEquals("设备拆卸出舱", first.getLevel3NodeName());
        assertEquals("坞修", first.getLevel1NodeName());
        assertEquals("分厂", first.getRepairUnit());
        // Before any save, getList still yields a row for each network, with no id and isUpdate
        // false.
        assertNull(first.getId());
        assertFalse(first.getIsUpdate());

        first.setTrackMethod(0);
        first.setTrackLocation("码头");
        first.setCurrentStatus(0);
        first.setHasDelayRisk(1);
        first.setEstimatedCompletionTime("2020-02-01");
        first.setProcessName(first.getLevel3NodeName());
        // save returns the record id, which is then used as busiId to attach an uploaded file to
        // this record.
        Long id = trackRecordService.save(first);
        File attachment = DIR.resolve("进度.txt").toFile();
        Files.writeString(attachment.toPath(), "进度照片");
        SysOss oss = new SysOss();
        oss.setBusiId(id);
        oss.setBusiType(".txt");
        oss.setBusiField("ProjectProgressFileUpload");
        oss.setPath(attachment.getPath());
        oss.setName(attachment.getName());
        sysOssService.upload(oss);

        // After the save the same network's row comes back as the stored record, with trackNum 1.
        DjJdgzTrackRecord again = row("一号主机");
        assertEquals(id, again.getId());
        assertTrue(again.getIsUpdate());
        assertEquals("码头", again.getTrackLocation());
        assertEquals(1, again.getTrackNum());
        SysOss templet = new SysOss();
        templet.setBusiId(id);
        templet.setBusiType("ProjectProgressFileUpload");
        // The upload panel is looked up by busiId and busiField type; its first table row must
        // show the attached file name.
        JTable files = find(uploadFile.uploadFile(null, 500, 220, templet), JTable.class);
        assertEquals("进度.txt", files.getValueAt(0, 0));

        // Saving with status 1 makes the next read return the following level-3 node and marks the
        // first level-3 list entry as status 1.
        again.setCurrentStatus(1);
        trackRecordService.save(again);
        DjJdgzTrackRecord next = row("一号主机");
        assertEquals("设备分交", next.getLevel3NodeName());
        assertTrue(next.getIsUpdate());
        assertEquals(1, level3ListService.getList(next.getLevel3NetworkId()).get(0).getCurrentStatus());
    }

    @Test
    void completedLevel3NodesRollUpAndColourTheViews() {
        // Every level-3 node in this project is set to status 1 with the same completion date, so
        // roll-up can be checked upward.
        for (DjJdgzNetworkLevel3 network : level3Service.getList(null)) {
            if (network.getLevel1NetworkId().equals(projectId)) {
                level3ListService.getList(network.getId()).forEach(node -> trackRecordService.setLevel3Status(node.getId(), 1, "2099-12-31"));
            }
        }
        DjJdgzNetworkLevel3 pump = level3Service.getList(null).stream().filter(n -> n.getLevel1NetworkId().equals(projectId)
                && n.getName().equals("一号泵")).findFirst().get();
        assertTrue(level3Service.getNodeStatusData(pump.getId()).stream().allMatch(n -> n.getCurrentStatus() == 1));
        DjJdgzNetworkLevel2 level2 = level2Service.get(pump.getLevel2NetworkId());

        // All level-3 nodes done should make the level-2 node status 1 and carry 2099-12-31 up as
        // the level-1 actual completion.
        assertEquals(1, level2Service.getNodeStatusData(level2.getId()).get(0).getCurrentStatus());
        assertEquals("2099-12-31", level1Service.getNodeStatusData(projectId).get(0).getActualCompletion());

        // Rendering the level-2 content with its status data should give the completed node a
        // style containing fontColor=#006400; the level-3 diagram below is checked the same way
        // for its 回装 node.
        mxGraph graph = netWorkDiagramService.getCsDiagram(new mxGraph(), level2.getContent(), level2Service.getNodeStatusData(level2.getId()), 1200, 800);
        assertTrue(Arrays.stream(graph.getChildVertices(graph.getDefaultParent()))
                .anyMatch(v -> "主机修理".equals(((mxCell) v).getValue()) && ((mxCell) v).getStyle().contains("fontColor=#006400")));
        graph = netWorkDiagramService.getCsDiagram(new mxGraph(), pump.getContent(), level3Service.getNodeStatusData(pump.getId()), 1200, 800);
        assertTrue(Arrays.stream(graph.getChildVertices(graph.getDefaultParent()))
                .anyMatch(v -> "回装".equals(((mxCell) v).getValue()) && ((mxCell) v).getStyle().contains("fontColor=#006400")));
    }

    @Test
    void promptListsRowsNotUpdatedThisWeek() {
        DjJdgzTrackRecord earlier = row("一号泵");
        // A status-0 record stored for week 1, so it is older than the current week returned by
        // getWeekNo.
        earlier.setCurrentStatus(0);
        earlier.setWeekNo(1);
        trackRecordService.insert(earlier);
        int weekNo = trackRecordService.getWeekNo(projectId);

        // Only the pump has a stored row, so the prompt holds one entry. Its status text is built
        // from weekNo minus one, e.g. getWeekNo 3 gives 2周未完成.
        List<DjJdgzTrackRecord> prompt = trackRecordService.prompt(projectId);
        assertEquals(1, prompt.size());
        assertEquals("一号泵", prompt.get(0).getLevel3NetworkName());
        assertEquals((weekNo - 1) + "周未完成", prompt.get(0).getStatus());
    }

    @Test
    void reportCountsNodesPerTeamGroupByTheDiagramRules() {
        // Saving only the main unit's first node as status 1 makes the two report rows differ.
        DjJdgzTrackRecord done = row("一号主机");
        done.setCurrentStatus(1);
        trackRecordService.save(done);

        List<StatistReportsDto> report = trackRecordService.getReport(projectId);
        assertEquals(2, report.size());
        StatistReportsDto main = report.stream().filter(r -> r.getTeamGroupName().equals("主机")).findFirst().get();
        // 已完成（超期）、临期、三个远期
        assertEquals(List.of(5, 3, 1, 0, 0, 1), List.of(main.getAllNum(), main.getJxzNum(), main.getLqNum(), main.getYqNum(), main.getZcwcNum(), main.getCqwcNum()));
        StatistReportsDto pump = report.stream().filter(r -> r.getTeamGroupName().equals("辅机")).findFirst().get();
        assertEquals(List.of(5, 3, 1, 1, 0, 0), List.of(pump.getAllNum(), pump.getJxzNum(), pump.getLqNum(), pump.getYqNum(), pump.getZcwcNum(), pump.getCqwcNum()));

        // Header cells marked mergeCellX join the cell to their left and mergeCellY the cell
        // above; the last argument is the data rows.
        ComplexTable table = new ComplexTable(new Object[][]{
                {"班组专业", "未完成", ComplexTable.mergeCellX},
                {ComplexTable.mergeCellY, "进行中", "临期"}}, new String[][]{{"主机", "3", "1"}});
        // getHeaderSpan takes row then column and returns the span as Rectangle(x = column, y =
        // row, width, height); a cell covered by another's span gives null.
        assertEquals(new Rectangle(0, 0, 1, 2), table.getHeaderSpan(0, 0));
        assertEquals(new Rectangle(1, 0, 2, 1), table.getHeaderSpan(0, 1));
        assertNull(table.getHeaderSpan(1, 0));
    }

    @Test
    void exportWritesBothSheetsFilteredAsChosen() throws Exception {
        // Main unit's first node is completed and the pump left at status 0, both with past
        // estimated dates, so the filters below select different rows.
        DjJdgzTrackRecord first = row("一号主机");
        first.setCurrentStatus(1);
        first.setEstimatedCompletionTime("2020-03-01");
        trackRecordService.save(first);
        DjJdgzTrackRecord pump = row("一号泵");
        pump.setCurrentStatus(0);
        pump.setEstimatedCompletionTime("2020-02-01");
        trackRecordService.save(pump);

        File all = DIR.resolve("all.xlsx").toFile();
        // With every filter null, the detail sheet holds a header plus three records: the main
        // unit's two and the pump's one.
        trackRecordService.exportExcel(all.getPath(), null, projectId, null, null, null, null, null, null);
        try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(all))) {
            Sheet detail = workbook.getSheet("跟踪记录明细");
            // 完成一号主机首节点时自动生成了下一节点的记录
            assertEquals(3, detail.getLastRowNum());
            assertEquals("坞修", detail.getRow(1).getCell(0).getStringCellValue());
            // Column 0 shows the level-1 name 坞修 on the first data row only; the next row's cell
            // is an empty string.
            assertEquals("", detail.getRow(2).getCell(0).getStringCellValue());
            Sheet summary = workbook.getSheet("节点汇总");
            assertEquals(3, summary.getLastRowNum());
        }
        File inProgress = DIR.resolve("inProgress.xlsx").toFile();
        // Passing "12" and 0 in the sixth argument leaves one detail row, the pump, whose summary
        // row shows 是 in column 5.
        trackRecordService.exportExcel(inProgress.getPath(), "12", projectId, null, null, 0, null, null, null);
        try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(inProgress))) {
            Sheet detail = workbook.getSheet("跟踪记录明细");
            assertEquals(1, detail.getLastRowNum());
            assertEquals("一号泵", detail.getRow(1).getCell(2).getStringCellValue());
            assertEquals("是", workbook.getSheet("节点汇总").getRow(1).getCell(5).getStringCellValue());
        }
        // 写不出文件时报错，不当作导出成功
        assertThrows(RenException.class, () -> trackRecordService.exportExcel(DIR.toString(), null, projectId, null, null, null, null, null, null));
    }

    @Test
    void exportOfManyAlignedCellsStaysWithinTheStyleLimit() throws Exception {
        ExprotExcelDto dto = new ExprotExcelDto();
        dto.setSheetName("跟踪记录明细");
        dto.setColumnDto(List.of(new ExcelColumnDto("备注", "Remark", 20, HorizontalAlignment.LEFT)));
        // 70000 rows with a left-aligned column is more than the 64000 cell styles an Excel
        // workbook may hold, so the export must not add a style per cell to finish writing a
        // non-empty file.
        dto.setDataList(Collections.nCopies(70000, row("一号泵")));
        File file = DIR.resolve("many.xlsx").toFile();
        ExcelExport.getHSSFWorkbook(file.getPath(), List.of(dto));
        assertTrue(file.length() > 0);
    }
}
