/*
 * Spring service for level-3 network diagrams. It lists, loads and deletes diagram records through
 * its DAO, and renders a status diagram by passing a record's stored JSON content and per-node
 * status data to NetWorkDiagramService. It also imports diagrams from the first sheet of an Excel
 * workbook. Each data row becomes one diagram record plus up to five stage records, inserted
 * through DjJdgzNetworkLevel3ListService, which then builds the diagram content from those stage
 * records. The whole import runs in one transaction that is marked for rollback when any row
 * fails.
 */
package com.example.server.progressTrack.service;

import com.example.client.dto.JComboBoxItem;
import com.example.client.service.BaseService;
import com.example.server.progressTrack.Dto.NetworkNodeStatusDto;
import com.example.server.progressTrack.dao.DjJdgzNetworkLevel3Dao;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3List;
import com.example.server.teamGroup.service.SysTeamGroupClassService;
import com.example.server.utils.FileUtils;
import com.example.server.utils.ImportUtil;
import com.example.client.utils.UUIDUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.multipart.MultipartFile;

@Service
public class DjJdgzNetworkLevel3Service extends BaseService<DjJdgzNetworkLevel3Dao, DjJdgzNetworkLevel3> {

    /**
     * Builds the rendered status diagram from stored diagram JSON and node status data.
     */
    @Autowired
    NetWorkDiagramService netWorkDiagramService;

    /**
     * Stores the per-stage records of a diagram and produces the diagram content from them after
     * an import.
     */
    @Autowired
    DjJdgzNetworkLevel3ListService djJdgzNetworkLevel3ListService;

    /**
     * Supplies the team-group name-to-id map that the import uses to validate its second column.
     */
    @Autowired
    SysTeamGroupClassService sysTeamGroupClassService;

    /**
     * Configured local storage path; importDiagramFromExcel's own path parameter shadows this
     * field inside that method.
     */
    @Value("${zt.oss.local-path}")
    private String path;

    /**
     * Filters by ship id in the DAO query, so the result holds only diagrams belonging to that
     * ship.
     */
    public List<DjJdgzNetworkLevel3> getList(Long shipId) {
        List<DjJdgzNetworkLevel3> list = baseDao.getList(shipId);
        return list;
    }

    /**
     * The id is a diagram id, and the returned status rows are what getStatusDiagram overlays on
     * that diagram's content.
     */
    public List<NetworkNodeStatusDto> getNodeStatusData(Long id) {
        List<NetworkNodeStatusDto> list = baseDao.getNodeStatusData(id);
        return list;
    }

    /**
     * Goes through the base class's logical delete, unlike deleteLevel3, which calls the DAO's own
     * delete statements.
     */
    public void delete(Long[] ids) {
        super.deleteLogic(ids);
    }

    /**
     * Loads the record first because its content field holds the diagram JSON; the status rows for
     * the same id are then passed with a null second argument to the diagram service, which
     * returns the rendered string.
     */
    public String getStatusDiagram(Long id) {
        DjJdgzNetworkLevel3 djJdgzNetworkLevel3 = get(id);
        String json = djJdgzNetworkLevel3.getContent();
        List<NetworkNodeStatusDto> nodeStatusData = getNodeStatusData(id);
        String statusDiagram = netWorkDiagramService.getStatusDiagram(json, null, nodeStatusData);
        return statusDiagram;
    }

    /**
     * The child list records tied to this id are deleted before the diagram record itself, both in
     * the same call.
     */
    public void deleteLevel3(Long id) {
        baseDao.deleteLevel3List(id);
        baseDao.deleteLevel3(id);
    }

    /**
     * Returns every diagram the DAO links to the given node id, as a list because more than one
     * can match.
     */
    public List<DjJdgzNetworkLevel3> getDiagramByNodeId(Long id) {
        List<DjJdgzNetworkLevel3> data = baseDao.getByNodeId(id);
        return data;
    }

    /**
     * Returns combo-box items for the diagrams under one level-1 network, ready for a client
     * selection list.
     */
    public JComboBoxItem[] getListByLevel1(Long level1NetworkId) {
        return baseDao.getListByLevel1(level1NetworkId);
    }

    /**
     * Reads the workbook at the given path and imports each row below the header as a diagram
     * under the given level-1, level-2 and level-2-node ids. It returns the string "true" on
     * success; otherwise it returns the last error message set and marks the transaction for
     * rollback. A file that cannot be read, or a file that is neither .xls nor .xlsx, returns a
     * message before anything is written.
     */
    @Transactional(rollbackFor = Exception.class)
    public String importDiagramFromExcel(String path, Long level1NetworkId, Long level2NetworkId, Long level2NodeId) {
        // "true" is the success sentinel; each failing check overwrites it, so only the last row
        // error is returned.
        String result = "true";
        Integer sum = 0;
        Integer suc = 0;
        Integer err = 0;
        Map<String, String> map = new HashMap<>();
        // The path is first wrapped as a MultipartFile so that the original file name and an input
        // stream can be read from it.
        MultipartFile mutFile = null;
        try {
            mutFile = FileUtils.convertFileToMultipartFile(path);
        } catch (IOException e) {
            e.printStackTrace();
            return "文件读取失败：" + e.getMessage();
        }
        String sheetName = null;
        // Holds the 1-based spreadsheet row being processed so that the catch block can report
        // where the import stopped.
        int row1 = 0;
        try {
            String fileName = mutFile.getOriginalFilename();
            Workbook o = null;
            // The workbook type is chosen from the file-name suffix only: .xls opens as HSSF and
            // .xlsx as XSSF.
            if (fileName != null && fileName.endsWith(".xls")) {
                o = new HSSFWorkbook(mutFile.getInputStream());
            } else if (fileName != null && fileName.endsWith(".xlsx")) {
                o = new XSSFWorkbook(mutFile.getInputStream());
            }
            assert o != null;
            // Any other suffix leaves the workbook null and returns this message without reading
            // the file.
            if (o == null) {
                return "只能上传.xlsx或.xls的文件";
            }
            Sheet sheet = o.getSheetAt(0);
            // getLastRowNum is the 0-based index of the last row, so with a header in row 0 it
            // equals the data-row count. For example, a header plus 3 data rows gives 3, and the
            // loop runs for j = 1..3.
            int num = sheet.getLastRowNum();
            sheetName = sheet.getSheetName();
            sum += num;
            // Maps stage numbers 1..5 to process names; the stage number is also the sort value
            // and matches time columns 2..6.
            Map<Integer, String> mapProcessName = new HashMap<>();
            mapProcessName.put(1, "设备拆卸出舱");
            mapProcessName.put(2, "设备分交");
            mapProcessName.put(3, "拆检鉴定");
            mapProcessName.put(4, "设备返厂");
            mapProcessName.put(5, "回装");
            // Maps team-group names to ids stored as strings, which is why the id is parsed with
            // Long.valueOf below.
            Map<String, String> mapTeamGroup = sysTeamGroupClassService.getMapGroup(false, "hld");
            // Starts at 1 to skip the header row; fresh data and node objects are created for each
            // row.
            for (int j = 1; j <= num; j++) {
                DjJdgzNetworkLevel3 data = new DjJdgzNetworkLevel3();
                DjJdgzNetworkLevel3List node = new DjJdgzNetworkLevel3List();

                boolean isErr = false;
                // POI row indexes start at 0, so j = 4 is the fifth row as shown in the
                // spreadsheet. The per-field messages below cite j itself.
                row1 = j + 1;
                String pattern = "yyyy-MM-dd";


                Row row = sheet.getRow(j);
                // Columns 0 and 1 hold the name and team group, 2..6 the five stage times, and
                // 7..12 the repair-unit and general-repair-unit details; every column is read with
                // the same pattern.
                String name = ImportUtil.getCellValue(row, 0, pattern);
                String teamGroup = ImportUtil.getCellValue(row, 1, pattern);
                String time1 = ImportUtil.getCellValue(row, 2, pattern);
                String time2 = ImportUtil.getCellValue(row, 3, pattern);
                String time3 = ImportUtil.getCellValue(row, 4, pattern);
                String time4 = ImportUtil.getCellValue(row, 5, pattern);
                String time5 = ImportUtil.getCellValue(row, 6, pattern);
                String repairUnit = ImportUtil.getCellValue(row, 7, pattern);
                String repairUnitDirector = ImportUtil.getCellValue(row, 8, pattern);
                String repairUnitContact = ImportUtil.getCellValue(row, 9, pattern);
                String generalRepairUnit = ImportUtil.getCellValue(row, 10, pattern);
                String generalRepairUnitDirector = ImportUtil.getCellValue(row, 11, pattern);
                String generalRepairUnitContact = ImportUtil.getCellValue(row, 12, pattern);
                // The id is generated before validation so that both the diagram record and its
                // stage records can refer to it.
                Long id = UUIDUtil.generateId();

                if (StringUtils.isEmpty(name)) {
                    result = "第" + j + "行设备名称不能为空";
                    isErr = true;
                } else {
                    data.setId(id);
                    data.setName(name);
                    data.setLevel1NetworkId(level1NetworkId);
                    data.setLevel2NetworkId(level2NetworkId);
                    data.setLevel2NodeId(level2NodeId);
                }

                if (StringUtils.isEmpty(teamGroup)) {
                    result = "第" + j + "行专业不能为空";
                    isErr = true;
                } else if (mapTeamGroup.get(teamGroup) == null) {
                    result = "第" + j + "行专业不存在";
                    isErr = true;
                } else {
                    // Before this row's stage records are inserted, the DAO is called with the
                    // resolved team-group id and the device name to delete matching records.
                    Long teamGroupId = Long.valueOf(mapTeamGroup.get(teamGroup));
                    baseDao.deleteByTeamGroup(teamGroupId, name);
                    node.setTeamgroupId(teamGroupId);
                    node.setTeamgroupName(teamGroup);
                    // Links the stage records to the diagram through the pre-generated id, which
                    // insert(data) later uses as the diagram's own id.
                    node.setNetworkId(id);
                }


                if (StringUtils.isEmpty(time1)) {
                    result = "第" + j + "行第" + 1 + "个节点时间不能为空";
                    isErr = true;
                } else {
                    // Accepted time formats are digits with slashes, digits with dots, or digits
                    // with dashes, and the first two are converted to dashes. A value such as one
                    // mixing slashes and dots matches none of these patterns and is reported as
                    // badly formatted.
                    if (time1.matches("[0-9/]+")) {
                        time1 = time1.replace("/", "-");
                        node.setRequiredCompletionTime(time1);
                        node.setProcessName(mapProcessName.get(1));
                        node.setSort(1);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else if (time1.matches("[0-9.]+")) {
                        time1 = time1.replace(".", "-");
                        node.setRequiredCompletionTime(time1);
                        node.setProcessName(mapProcessName.get(1));
                        node.setSort(1);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else if (time1.matches("[0-9-]+")) {
                        node.setRequiredCompletionTime(time1);
                        node.setProcessName(mapProcessName.get(1));
                        node.setSort(1);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else {
                        result = "第" + j + "行第" + 1 + "个节点时间日期格式不规范";
                        isErr = true;
                    }
                }


                if (StringUtils.isEmpty(time2)) {
                    result = "第" + j + "行第" + 2 + "个节点时间不能为空";
                    isErr = true;
                } else {
                    // The same node object is reused for each stage; its id is cleared before each
                    // further insert so that a value left by the previous insert is not carried
                    // into this one.
                    if (node.getId() != null) {
                        node.setId(null);
                    }
                    if (time2.matches("[0-9/]+")) {
                        time2 = time2.replace("/", "-");
                        node.setRequiredCompletionTime(time2);
                        node.setProcessName(mapProcessName.get(2));
                        node.setSort(2);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else if (time2.matches("[0-9.]+")) {
                        time2 = time2.replace(".", "-");
                        node.setRequiredCompletionTime(time2);
                        node.setProcessName(mapProcessName.get(2));
                        node.setSort(2);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else if (time2.matches("[0-9-]+")) {
                        node.setRequiredCompletionTime(time2);
                        node.setProcessName(mapProcessName.get(2));
                        node.setSort(2);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else {
                        result = "第" + j + "行第" + 2 + "个节点时间的日期格式不规范";
                        isErr = true;
                    }
                }

                if (StringUtils.isEmpty(time3)) {
                    result = "第" + j + "行第" + 3 + "个节点时间不能为空";
                    isErr = true;
                } else {
                    if (node.getId() != null) {
                        node.setId(null);
                    }
                    if (time3.matches("[0-9/]+")) {
                        time3 = time3.replace("/", "-");
                        node.setRequiredCompletionTime(time3);
                        node.setProcessName(mapProcessName.get(3));
                        node.setSort(3);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else if (time3.matches("[0-9.]+")) {
                        time3 = time3.replace(".", "-");
                        node.setRequiredCompletionTime(time3);
                        node.setProcessName(mapProcessName.get(3));
                        node.setSort(3);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else if (time3.matches("[0-9-]+")) {
                        node.setRequiredCompletionTime(time3);
                        node.setProcessName(mapProcessName.get(3));
                        node.setSort(3);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else {
                        result = "第" + j + "行第" + 3 + "个节点时间的日期格式不规范";
                        isErr = true;
                    }
                }

                if (StringUtils.isEmpty(time4)) {
                    result = "第" + j + "行第" + 4 + "个节点时间不能为空";
                    isErr = true;
                } else {
                    if (node.getId() != null) {
                        node.setId(null);
                    }
                    if (time4.matches("[0-9/]+")) {
                        time4 = time4.replace("/", "-");
                        node.setRequiredCompletionTime(time4);
                        node.setProcessName(mapProcessName.get(4));
                        node.setSort(4);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else if (time4.matches("[0-9.]+")) {
                        time4 = time4.replace(".", "-");
                        node.setRequiredCompletionTime(time4);
                        node.setProcessName(mapProcessName.get(4));
                        node.setSort(4);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else if (time4.matches("[0-9-]+")) {
                        node.setRequiredCompletionTime(time4);
                        node.setProcessName(mapProcessName.get(4));
                        node.setSort(4);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else {
                        result = "第" + j + "行第" + 4 + "个节点时间的日期格式不规范";
                        isErr = true;
                    }
                }

                if (StringUtils.isEmpty(time5)) {
                    result = "第" + j + "行第" + 5 + "个节点时间不能为空";
                    isErr = true;
                } else {
                    if (node.getId() != null) {
                        node.setId(null);
                    }
                    if (time5.matches("[0-9/]+")) {
                        time5 = time5.replace("/", "-");
                        node.setRequiredCompletionTime(time5);
                        node.setProcessName(mapProcessName.get(5));
                        node.setSort(5);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else if (time5.matches("[0-9.]+")) {
                        time5 = time5.replace(".", "-");
                        node.setRequiredCompletionTime(time5);
                        node.setProcessName(mapProcessName.get(5));
                        node.setSort(5);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else if (time5.matches("[0-9-]+")) {
                        node.setRequiredCompletionTime(time5);
                        node.setProcessName(mapProcessName.get(5));
                        node.setSort(5);
                        djJdgzNetworkLevel3ListService.insert(node);
                    } else {
                        result = "第" + j + "行第" + 5 + "个要求完成时间的日期格式不规范";
                        isErr = true;
                    }
                }

                // The repair-unit fields are optional and are only set when non-blank, so blank
                // cells leave them unset.
                if (StringUtils.isNotBlank(generalRepairUnit)) {
                    data.setGeneralRepairUnit(generalRepairUnit);
                }
                if (StringUtils.isNotBlank(generalRepairUnitContact)) {
                    data.setGeneralRepairUnitContact(generalRepairUnitContact);
                }
                if (StringUtils.isNotBlank(generalRepairUnitDirector)) {
                    data.setGeneralRepairUnitDirector(generalRepairUnitDirector);
                }
                if (StringUtils.isNotBlank(repairUnit)) {
                    data.setRepairUnit(repairUnit);
                }
                if (StringUtils.isNotBlank(repairUnitContact)) {
                    data.setRepairUnitContact(repairUnitContact);
                }
                if (StringUtils.isNotBlank(repairUnitDirector)) {
                    data.setRepairUnitDirector(repairUnitDirector);
                }

                // The diagram is inserted first because getDiagram needs its id and the stage
                // records already stored. The generated content is then written back with a second
                // update.
                if (!isErr) {
                    insert(data);
                    String diagram = djJdgzNetworkLevel3ListService.getDiagram(data.getId());
                    data.setContent(diagram);
                    update(data);
                }
                // Counts failed rows; suc is derived from this count below.
                if (isErr) {
                    err++;
                }
            }
            o.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = "导入" + row1 + "行数据时检测到异常，中断导入操作。";
        }
        suc = sum - err;
        // The method returns normally instead of throwing, so rollbackFor would not trigger; the
        // rollback has to be requested explicitly here.
        if (!"true".equals(result)) {
            // 任一行导入失败则整体回滚，不留下被删除或不完整的数据
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return result;
    }

}
