/*
 * Maintains the node rows of a level-two network. save builds a diagram from the DAO's major and
 * node lists, anchored on the parent level-one start date, then stores it as the level-two content
 * and draws it. importDiagramFromExcel replaces a network's rows with those of the first sheet of
 * an .xls or .xlsx file, all in one transaction. It returns "true" on success or a message
 * otherwise.
 */
package com.example.server.progressTrack.service;

import cn.hutool.core.convert.Convert;

import com.example.client.dto.JComboBoxItem;
import com.example.client.service.BaseService;
import com.example.server.major.service.SysMajorService;
import com.example.server.progressTrack.Dto.DiagramMajorDto;
import com.example.server.progressTrack.Dto.DiagramNode2Dto;
import com.example.server.progressTrack.dao.DjJdgzNetworkLevel2ListDao;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2List;
import com.example.server.utils.FileUtils;
import com.example.server.utils.ImportUtil;
import com.mxgraph.view.mxGraph;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.multipart.MultipartFile;

@Service
public class DjJdgzNetworkLevel2ListService extends BaseService<DjJdgzNetworkLevel2ListDao, DjJdgzNetworkLevel2List> {

    @Autowired
    NetWorkDiagramService netWorkDiagramService;

    @Autowired
    private DjJdgzNetworkLevel1Service djJdgzNetworkLevel1Service;

    @Autowired
    private DjJdgzNetworkLevel1ListService djJdgzNetworkLevel1ListService;

    @Autowired
    private DjJdgzNetworkLevel2Service djJdgzNetworkLevel2Service;

    @Autowired
    private SysMajorService sysMajorService;

    public List<DjJdgzNetworkLevel2List> getList(Long netWorkId) {
        return baseDao.getList(netWorkId);
    }

    public void setStatus(DjJdgzNetworkLevel2List djJdgzNetworkLevel2List) {
        baseDao.setStatus(djJdgzNetworkLevel2List.getId(), djJdgzNetworkLevel2List.getCurrentStatus(), djJdgzNetworkLevel2List.getActualCompletion(), djJdgzNetworkLevel2List.getManualSetFlag());
    }

    public void updateData(DjJdgzNetworkLevel2List djJdgzNetworkLevel2List) {
        baseDao.updateData(djJdgzNetworkLevel2List.getId(), djJdgzNetworkLevel2List.getExpireSituation());
    }

    /**
     * 生成节点图
     *
     * @param networkId
     * @param graph
     */
    public void save(Long networkId, JPanel jPanel, mxGraph graph) {
        // networkId is the level-two record's id. Its level1NetworkId leads to the parent, whose
        // start date positions the diagram.
        DjJdgzNetworkLevel2 level2 = djJdgzNetworkLevel2Service.get(networkId);
        DjJdgzNetworkLevel1 level1 = djJdgzNetworkLevel1Service.get(level2.getLevel1NetworkId());
        //得到专业节点列表
        List<DiagramMajorDto> majorList = baseDao.getMajorList(networkId);
        List<DiagramNode2Dto> node2List = baseDao.getNodeList(networkId);
        String simpleDiagram = netWorkDiagramService.createDiagram(majorList, node2List, level1.getStartDate(), 5000, 10);
        level2.setContent(simpleDiagram);
        djJdgzNetworkLevel2Service.update(level2);
        netWorkDiagramService.getCsDiagram(graph, simpleDiagram, null, jPanel.getWidth(), jPanel.getHeight());
    }

    public void delete(Long[] ids) {
        super.deleteLogic(ids);
    }

    /**
     * 导入excel
     *
     * @param path
     * @param projectId
     */
    @Transactional(rollbackFor = Exception.class)
    public String importDiagramFromExcel(String path, Long projectId) {
        // result stays "true" only if no row fails and nothing throws. Each failing row overwrites
        // it, so the message returned names the last bad row.
        String result = "true";
        Integer sum = 0;
        Integer suc = 0;
        Integer err = 0;
        Map<String, Object> map = new HashMap<>();
        MultipartFile mutFile = null;
        Workbook o;
        try {
            // A read failure returns before anything is deleted, so the existing rows stay as they
            // are.
            mutFile = FileUtils.convertFileToMultipartFile(path);
        } catch (IOException e) {
            e.printStackTrace();
            return "文件读取失败：" + e.getMessage();
        }
        String sheetName = null;
        //获取数据
        String majorName;
        String processName;
        String requiredCompletionTime;

        int row1 = 0;
        //先删除所选的同一个节点的所有图表（导入失败时回滚）
        deleteByNetworkId(projectId);
        try {
            String fileName = mutFile.getOriginalFilename();
            o = null;
            // 判断 Excel 的版本,创建 Workbook
            if (fileName != null && fileName.endsWith(".xls")) {
                o = new HSSFWorkbook(mutFile.getInputStream());
            } else if (fileName != null && fileName.endsWith(".xlsx")) {
                o = new XSSFWorkbook(mutFile.getInputStream());
            }
            // 获取 sheet
            assert o != null;
            Sheet sheet = o.getSheetAt(0);
            // 获取行数
            int num = sheet.getLastRowNum();
            // 获取sheet名字
            sheetName = sheet.getSheetName();
            // getLastRowNum is zero-based and row 0 is treated as a header. For example, a header
            // plus three data rows gives num 3, and the loop reads rows 1 to 3.
            sum += num;
            map = new HashMap<>();
            boolean isErr = false;
            for (int j = 1; j <= num; j++) {
                DjJdgzNetworkLevel2List data = new DjJdgzNetworkLevel2List();
                //设置节点id
                data.setNetworkId(projectId);
                //设置状态
                isErr = false;
                //第几行错误
                row1 = j + 1;
                String pattern = "yyyy-MM-dd";
                // 获取行数据
                Row row = sheet.getRow(j);
                // A major name must match a key of this map exactly. The matched string value is
                // converted to a Long major id.
                Map<String, String> mapMajor = sysMajorService.getMapMajor(false, "20000", null, "");
                // Column 0 holds the major name, column 1 the process name and column 2 the
                // required completion time. Each is read through ImportUtil.getCellValue with the
                // pattern yyyy-MM-dd.
                majorName = ImportUtil.getCellValue(row, 0, pattern);
                processName = ImportUtil.getCellValue(row, 1, pattern);
                requiredCompletionTime = ImportUtil.getCellValue(row, 2, pattern);
                if (StringUtils.isEmpty(majorName)) {
                    isErr = true;
                    result = "第" + j + "行专业不能为空";
                } else {
                    String majorIdStr = mapMajor.get(majorName);
                    if (majorIdStr == null) {
                        isErr = true;
                        result = "第" + j + "行专业不存在";
                    } else {
                        data.setMajorId(Convert.toLong(majorIdStr));
                    }
                }
                // The name is copied even when it failed validation, but such a row is never
                // inserted.
                data.setMajorName(majorName);

                if (StringUtils.isEmpty(processName)) {
                    isErr = true;
                    result = "第" + j + "行过程名称为空";
                } else {
                    data.setProcessName(processName);
                }
                if (StringUtils.isEmpty(requiredCompletionTime)) {
                    isErr = true;
                    result = "第" + j + "行要求完成时间为空";
                } else {
                    // Digits with slashes, or digits with dots, have those separators turned into
                    // hyphens. Digits with hyphens are kept as they are. Anything else is an
                    // error. Only the characters are checked, not whether the value is a real
                    // date.
                    if (requiredCompletionTime.matches("[0-9/]+")) {
                        requiredCompletionTime = requiredCompletionTime.replace("/", "-");
                        data.setRequiredCompletionTime(requiredCompletionTime);
                    } else if (requiredCompletionTime.matches("[0-9.]+")) {
                        requiredCompletionTime = requiredCompletionTime.replace(".", "-");
                        data.setRequiredCompletionTime(requiredCompletionTime);
                    } else if (requiredCompletionTime.matches("[0-9-]+")) {
                        data.setRequiredCompletionTime(requiredCompletionTime);
                    } else {
                        isErr = true;
                        result = "第" + j + "行要求完成时间格式不正确";
                    }
                }
                // sort records the row's position in the sheet, so the stored order follows the
                // spreadsheet.
                data.setSort(j);
                // Valid rows are inserted even after an earlier row failed, but the rollback at
                // the end undoes them.
                if (!isErr) {
                    insert(data);
                }
                if (isErr) {
                    err += 1;
                }
            }
            o.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from insert, stops processing of the later rows and
            // replaces result with a message naming row1.
            result = "导入" + row1 + "行数据时检测到异常，中断导入操作。";
        }
        suc = sum - err;
        // setRollbackOnly needs an active Spring-managed transaction, so this method must be
        // called through the bean proxy. The rollback undoes both the delete and every insert.
        if (!"true".equals(result)) {
            // 导入失败则保留原有节点
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return result;
    }

    private void deleteByNetworkId(Long networkId) {
        baseDao.deleteByNetworkId(networkId);
    }

    public List<DjJdgzNetworkLevel2List> getByLevel1Node(Long level1NodeId) {
        return baseDao.getByLevel1Node(level1NodeId);
    }

    public JComboBoxItem[] getNode(Long networkId) {
        JComboBoxItem[] cLevel1NetworkDtos = baseDao.getNode(networkId);
        return cLevel1NetworkDtos;
    }
}
