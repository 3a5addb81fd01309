/*
 * Records and reports weekly progress tracking for the level-3 nodes of a level-1 network. Every
 * week number comes from getWeekNo, which counts whole weeks from the level-1 network's start
 * date. getList stamps each record with the current week and an isUpdate flag, and save reads that
 * flag to choose between updating the record and inserting a new one. When save gets status 1, it
 * inserts a record for the next node and writes the status onto the level-3 node through
 * setLevel3Status. prompt and exportExcel build labelled views of DAO data, and exportExcel writes
 * a detail sheet and a summary sheet to one workbook.
 */
package com.example.server.progressTrack.service;

import com.example.client.entity.RenException;
import com.example.client.service.BaseService;
import com.example.server.ExportExcel.dto.ExcelColumnDto;
import com.example.server.ExportExcel.dto.ExprotExcelDto;
import com.example.server.ExportExcel.method.ExcelExport;
import com.example.server.progressTrack.Dto.StatistReportsDto;
import com.example.server.progressTrack.dao.DjJdgzTrackRecordDao;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3List;
import com.example.server.progressTrack.model.DjJdgzTrackRecord;
import com.example.server.teamGroup.service.SysTeamGroupClassService;
import com.example.server.user.service.UserService;
import com.example.server.utils.TreeFieldUtils;
import com.example.client.utils.UUIDUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DjJdgzTrackRecordService extends BaseService<DjJdgzTrackRecordDao, DjJdgzTrackRecord> {

    /**
     * Supplies the level-1 network whose start date getWeekNo counts weeks from.
     */
    @Autowired
    private DjJdgzNetworkLevel1Service djJdgzNetworkLevel1Service;
    /**
     * Used by save to find the next node and by setLevel3Status to load and update a node.
     */
    @Autowired
    private DjJdgzNetworkLevel3ListService djJdgzNetworkLevel3ListService;
    @Autowired
    private UserService sysUserService;
    @Autowired
    private SysTeamGroupClassService sysTeamGroupClassService;

    /**
     * 获取三级节点跟踪记录
     * @param level1NetworkId 一级网络id
     * @param status 状态
     * @return
     */
    public List<DjJdgzTrackRecord> getList(Long level1NetworkId,  Integer status){

        // userId stays null, so the DAO query always receives a null user here.
        Long userId = null;
        List<DjJdgzTrackRecord> list = baseDao.getList(level1NetworkId, status, userId);
        if(list!=null&&list.size()>0) {
             // Keeps only records whose level-1 network id equals the argument. equals is used
             // because == on boxed Long values compares references.
             list = list.stream().filter(item->item.getLevel1NetworkId().equals(level1NetworkId)).collect(Collectors.toList());
            for (DjJdgzTrackRecord data : list) {
                //获取已跟踪的次数
                Integer trackNum = baseDao.getTrackNum(data.getLevel3NodeId());
                //标记实际完成时间
                data.setActualCompletion(data.getEstimatedCompletionTime());
                data.setTrackNum(trackNum);
                // Each record triggers its own getWeekNo call, and each call loads the level-1
                // network again.
                int weekNo = getWeekNo(data.getLevel1NetworkId());
                // A record stamped with the current week gets isUpdate true, so save updates that
                // row. An older or missing week is replaced by the current one with isUpdate
                // false, so save inserts a new row for this week. For example, stored week 3 with
                // current week 5 becomes week 5, isUpdate false.
                if (data.getWeekNo() != null) {
                    if (data.getWeekNo().intValue() != weekNo) {// 最新周
                        data.setWeekNo(weekNo);
                        data.setIsUpdate(false);
                    } else {
                        data.setIsUpdate(true);
                    }
                } else {// 初次跟踪
                    data.setWeekNo(weekNo);
                    data.setIsUpdate(false);
                }
            }
        }
        return list;
    }

    /**
     * 删除跟踪记录
     * @param ids
     */
    public void delete(Long[] ids) {
        super.deleteLogic(ids);
    }

    /**
     * 保存或修改跟踪计划
     * @param djJdgzTrackRecord
     * @return
     */
    public Long save(DjJdgzTrackRecord djJdgzTrackRecord){
        Long id = null;
        // The week is computed up front because both the insert branch and the follow-up record
        // for the next node use it.
        int weekNo = getWeekNo(djJdgzTrackRecord.getLevel1NetworkId());
        LocalDate currentDate = LocalDate.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String formattedDate = currentDate.format(formatter);
        // The update date is always today as a yyyy-MM-dd string, whichever branch runs below.
        djJdgzTrackRecord.setUpdateDate(formattedDate);
        // Status 1 is the code the export labels as completed. The estimated completion is
        // overwritten with today, and setLevel3Status below stores this value as the node's actual
        // completion.
        if(djJdgzTrackRecord.getCurrentStatus().intValue()==1){
            djJdgzTrackRecord.setEstimatedCompletionTime(formattedDate);
        }
        // The update branch keeps the record's existing id and weekNo. The insert branch generates
        // a new id, stamps the current week and a creation date, and returns that id.
        if(djJdgzTrackRecord.getIsUpdate()){
            update(djJdgzTrackRecord);
            id = djJdgzTrackRecord.getId();
        } else {
            id = UUIDUtil.generateId();
            djJdgzTrackRecord.setWeekNo(weekNo);
            djJdgzTrackRecord.setId(id);
            djJdgzTrackRecord.setCreateDate(formattedDate);
            insert(djJdgzTrackRecord);
            id = djJdgzTrackRecord.getId();
        }

        // Completing a node queues the next node in the same level-3 network for tracking. The new
        // record copies the unit, contact and director fields, takes its estimated completion from
        // the node's required completion time, and is inserted with trackMethod 1, which the
        // export labels as phone.
        if(djJdgzTrackRecord.getCurrentStatus().intValue()==1){
            /**
             * 保存下一个节点数据
             */
            DjJdgzNetworkLevel3List nextNode = djJdgzNetworkLevel3ListService.getNextNode(djJdgzTrackRecord.getLevel3NodeId(), djJdgzTrackRecord.getLevel3NetworkId());
            if(nextNode!=null){
                DjJdgzTrackRecord data = new DjJdgzTrackRecord();
                data.setLevel3NodeId(nextNode.getId());
                data.setProcessName(nextNode.getProcessName());
                data.setLevel3NetworkId(djJdgzTrackRecord.getLevel3NetworkId());
                data.setLevel3NetworkName(djJdgzTrackRecord.getLevel3NetworkName());
                data.setEstimatedCompletionTime(nextNode.getRequiredCompletionTime());
                data.setGeneralRepairUnit(djJdgzTrackRecord.getGeneralRepairUnit());
                data.setGeneralRepairUnitContact(djJdgzTrackRecord.getGeneralRepairUnitContact());
                data.setGeneralRepairUnitDirector(djJdgzTrackRecord.getGeneralRepairUnitDirector());
                data.setRepairUnit(djJdgzTrackRecord.getRepairUnit());
                data.setRepairUnitContact(djJdgzTrackRecord.getRepairUnitContact());
                data.setRepairUnitDirector(djJdgzTrackRecord.getRepairUnitDirector());
                data.setTrackMethod(1);
                data.setWeekNo(weekNo);
                data.setUpdateDate(formattedDate);
                data.setCreateDate(formattedDate);
                insert(data);
            }
        }
        // Runs on both branches, so the level-3 node always mirrors the latest saved status and
        // date.
        setLevel3Status(djJdgzTrackRecord.getLevel3NodeId(), djJdgzTrackRecord.getCurrentStatus(), djJdgzTrackRecord.getEstimatedCompletionTime());
        return id;
    }

    /**
     * 获取当前是项目开始后的第几周
     */
    public int getWeekNo(Long level1NetworkId){
        DjJdgzNetworkLevel1 level1Network = djJdgzNetworkLevel1Service.get(level1NetworkId);
        // The current time is formatted and then parsed back so that it drops to midnight, and the
        // difference below counts whole days only.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = sdFormat.format(new Date());
        //获取当前时间
        Date nowDate  = null;
        Date startDate = null;
        try {
            nowDate = sdFormat.parse(formattedDate);
            // The level-1 network's startDate must be a yyyy-MM-dd string for this parse.
            startDate = sdFormat.parse(level1Network.getStartDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long nowTime = nowDate.getTime();
        long startTime = startDate.getTime();
        // Any day before the start date counts as week 1.
        if (nowTime<startTime) {// 开始时间还没到
            return 1;
        }
        // 604800000 ms is 7 × 24 × 3600 × 1000, one week, and integer division floors the result.
        // For example, the start day gives 0 + 1 = week 1, day 6 gives week 1, day 7 gives week 2
        // and day 13 gives 1 + 1 = week 2.
        int weekNo = (int)((nowTime-startTime)/604800000L)+1;
        return  weekNo;
    }


    /**
     * 获取历史跟踪记录
     * @param level3NodeId
     * @return
     */
    public List<DjJdgzTrackRecord> getHistory(Long level3NodeId){
        List<DjJdgzTrackRecord> data = baseDao.getHistory(level3NodeId);
        return data;
    }
    /**
     * 设置节点状态
     * @param level3NodeId
     * @param status
     * @param date
     */
    public void setLevel3Status(Long level3NodeId, Integer status,String date){
        // Status 1 marks the node done with the given date as actual completion. Status 0 reopens
        // it and clears the actual completion. Any other value leaves both fields as they are, but
        // the node is still written back.
        DjJdgzNetworkLevel3List djJdgzNetworkLevel3List = djJdgzNetworkLevel3ListService.get(level3NodeId);
        if(status==1){
            djJdgzNetworkLevel3List.setCurrentStatus(1);
            djJdgzNetworkLevel3List.setActualCompletion(date);
        } else if(status==0){
            djJdgzNetworkLevel3List.setCurrentStatus(0);
            djJdgzNetworkLevel3List.setActualCompletion(null);
        }
        djJdgzNetworkLevel3ListService.update(djJdgzNetworkLevel3List);
    }

    /**
     * 获取统计报告内容
     * @param level1NetworkId
     * @return
     */
    public List<StatistReportsDto> getReport(Long level1NetworkId){
        List<StatistReportsDto> data = baseDao.getReport(level1NetworkId);
        return data;
    }

    /**
     * 获取跟踪提醒
     * @param level1NetworkId
     * @return
     */
    public List<DjJdgzTrackRecord> prompt(Long level1NetworkId){
        Long userId = null;
        // The current week is passed to the query and is also used below to measure how far each
        // returned record lags.
        int weekNo = getWeekNo(level1NetworkId);
        List<DjJdgzTrackRecord> data = baseDao.prompt(level1NetworkId, weekNo, userId);
        for (DjJdgzTrackRecord record : data) {
            // The label counts the weeks between the record's week and now. For example, current
            // week 5 and record week 3 give "2周未完成".
            int i = weekNo - record.getWeekNo();
            record.setStatus(i+"周未完成");
        }
        return data;
    }

    /**
     * 导出跟踪周报
     * @param level3NodeId
     */
    public void exportExcel(String filePath, String teamgroupId, Long level1NetworkId, Long level3NetworkId, Long level3NodeId, Integer status, Date beginDate, Date endDate, Integer istq ){
        List<ExprotExcelDto> dtos = new ArrayList<>();
        // These maps turn stored codes into the labels written to the sheet. A code missing from a
        // map gives a null label, and a null code leaves the label field unset.
        Map<Integer,String> trackMethodMap = new HashMap<>();
        trackMethodMap.put(0,"线下");
        trackMethodMap.put(1,"电话");
        Map<Integer,String> statusMap = new HashMap<>();
        statusMap.put(0,"进行中");
        statusMap.put(1,"已完成");
        Map<Integer,String> hasDelayRiskMap = new HashMap<>();
        hasDelayRiskMap.put(1,"有");
        hasDelayRiskMap.put(0,"无");
        
        ExprotExcelDto dto =  new ExprotExcelDto();
        dto.setSheetName("跟踪记录明细");
        List<ExcelColumnDto> columnDto = new ArrayList<>();
        columnDto.add(new ExcelColumnDto("一级节点","Level1NodeName",20, HorizontalAlignment.LEFT));//单元格内文本的水平对其方式
        columnDto.add(new ExcelColumnDto("二级节点","Level2NodeName",20, HorizontalAlignment.LEFT));
        columnDto.add(new ExcelColumnDto("项目名称","Level3NetworkName",20, HorizontalAlignment.LEFT));
        columnDto.add(new ExcelColumnDto("当前节点","Level3NodeName",20, HorizontalAlignment.LEFT));
        columnDto.add(new ExcelColumnDto("专业","TeamGroupName",20, HorizontalAlignment.CENTER));
        columnDto.add(new ExcelColumnDto("总承修单位及负责人","GeneralRepair",25, HorizontalAlignment.LEFT));
        columnDto.add(new ExcelColumnDto("分承修单位及负责人","Repair",25, HorizontalAlignment.LEFT));
        columnDto.add(new ExcelColumnDto("跟踪方式","trackMethodStr",10, HorizontalAlignment.CENTER));
        columnDto.add(new ExcelColumnDto("助修人","TrackPerson",25, HorizontalAlignment.LEFT));
        columnDto.add(new ExcelColumnDto("厂方","TrackedPerson",25, HorizontalAlignment.LEFT));
        columnDto.add(new ExcelColumnDto("跟踪地点","TrackLocation",10, HorizontalAlignment.LEFT));
        columnDto.add(new ExcelColumnDto("节点进展","status",10, HorizontalAlignment.CENTER));
        columnDto.add(new ExcelColumnDto("脱期风险","hasDelayRiskStr",10, HorizontalAlignment.CENTER));
        columnDto.add(new ExcelColumnDto("预计完成时间","EstimatedCompletionTime",15, HorizontalAlignment.CENTER));
        columnDto.add(new ExcelColumnDto("存在问题","Problem",20, HorizontalAlignment.LEFT));
        columnDto.add(new ExcelColumnDto("后续计划","FollowupPlan",20, HorizontalAlignment.LEFT));
        columnDto.add(new ExcelColumnDto("备注","Remark",20, HorizontalAlignment.LEFT));
        columnDto.add(new ExcelColumnDto("填写时间","UpdateDate",15, HorizontalAlignment.CENTER));
        // The detail rows use the same filter arguments as the summary query below, so both sheets
        // cover the same records.
        List<DjJdgzTrackRecord> list = baseDao.getdata(teamgroupId,level1NetworkId,level3NetworkId,level3NodeId, status, beginDate, endDate, istq);
        for (int i = 0; i < list.size(); i++) {
            DjJdgzTrackRecord data = list.get(i);
            if(data.getTrackMethod()!=null){
                data.setTrackMethodStr(trackMethodMap.get(data.getTrackMethod()));
            }
            if(data.getCurrentStatus()!=null){
                // The status field is overwritten with the text label, so records in this list no
                // longer carry the text that prompt sets.
                data.setStatus(statusMap.get(data.getCurrentStatus()));
            }
            if(data.getHasDelayRisk()!=null){
                data.setHasDelayRiskStr(hasDelayRiskMap.get(data.getHasDelayRisk()));
            }
        }


        // The same array is passed again for the summary sheet, so both sheets are processed on
        // the same three columns.
        String[] filed = {"Level1NodeName","Level2NodeName","Level3NetworkName"};//需要合并的列名称
        TreeFieldUtils.build(list,filed);

        dto.setColumnDto(columnDto);
        dto.setDataList(list);


        //2.节点汇总
        ExprotExcelDto dto2 =  new ExprotExcelDto();
        dto2.setSheetName("节点汇总");
        List<ExcelColumnDto> columnDto2 = new ArrayList<>();
        // The summary rows come from a separate DAO query and get no label mapping, so only the
        // three columns in filed are processed for them.
        List<DjJdgzTrackRecord> list2 = baseDao.getSummaryData(teamgroupId, level1NetworkId, level3NetworkId, level3NodeId,status,beginDate,endDate,istq);
        columnDto2.add(new ExcelColumnDto("一级节点","Level1NodeName",25, HorizontalAlignment.LEFT));//单元格内文本的水平对其方式
        columnDto2.add(new ExcelColumnDto("二级节点","Level2NodeName",25, HorizontalAlignment.LEFT));
        columnDto2.add(new ExcelColumnDto("三级网络名称\n（设备名称）","Level3NetworkName",25, HorizontalAlignment.LEFT));
        columnDto2.add(new ExcelColumnDto("三级节点","Level3NodeName",15, HorizontalAlignment.LEFT));
        columnDto2.add(new ExcelColumnDto("计划\n完成时间","RequiredCompletionTime",12, HorizontalAlignment.CENTER));
        columnDto2.add(new ExcelColumnDto("是否脱期","Istq",5, HorizontalAlignment.CENTER));
        columnDto2.add(new ExcelColumnDto("脱期次数","Tqcs",5, HorizontalAlignment.RIGHT));
        columnDto2.add(new ExcelColumnDto("最大预计\n完成时间","Maxtime",12, HorizontalAlignment.CENTER));
        columnDto2.add(new ExcelColumnDto("最大脱期天数","MaxDay",10, HorizontalAlignment.RIGHT));
        columnDto2.add(new ExcelColumnDto("最新预计\n完成时间","Zxtime",12, HorizontalAlignment.CENTER));
        columnDto2.add(new ExcelColumnDto("最新脱期天数","ZxDay",10, HorizontalAlignment.RIGHT));



        TreeFieldUtils.build(list2,filed);

        dto2.setColumnDto(columnDto2);
        dto2.setDataList(list2);


        // The order of addition sets the sheet order: details first, summary second.
        dtos.add(dto);
        dtos.add(dto2);

        //导出excel
        try {
            ExcelExport.getHSSFWorkbook(filePath,dtos);
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is rethrown as a RenException that carries its message, so callers
            // see the failure instead of a missing file.
            throw new RenException("文件导出失败：" + e.getMessage());
        }
    }
}
