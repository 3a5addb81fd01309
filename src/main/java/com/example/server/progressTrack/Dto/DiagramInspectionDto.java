package com.example.server.progressTrack.Dto;

import java.util.Arrays;
import java.util.Date;

import lombok.Data;

@Data
public class DiagramInspectionDto {
    private Long id;
    private Long boxId;
    private Long projectId;
    private Long diagramId;
    private Long majorId;    // 验收专业
    private Long constructionId;// 施工节点id
    private Long inspectionId;// 验收节点Id
    private String inspectionCode;// 验收code
    private Date requiredCompletionTime;// 要求完成时间
    private Date actualCompletion; // 实际完成时间
    /**
     * Boxed, so null means no status given, which is different from 0 (not started).
     */
    private Integer currentStatus; // 当前状态： 0：未开始  1：完成一个  2:完成全部
    // 开始阶段
    private Long beginPhase;
    // 结束阶段
    private Long endPhase;
    // 时间计算所到达的阶段时间，根据此时间，计算时间流逝
    private Date leftPhaseDate;

    /**
     * Primitive, so an unset sort reads 0, while the Long ids read null.
     */
    private int sort; // 排序索引（拖拽过程，只更改排序索）
    private String majorName; // 验收专业名称(前端展示)
    private String projectListName;// 工程量清单阶段(类型英文code)
    private String processName; // 工序阶段(类型英文code)
    // 节点类型： 正常节点： 1  、非正常节点（主要是虚构节点） ： 2 （目前比如左右边距）
    private int nodeType;


    // 字体宽度（依据字体宽度自适应确定）
    private int fontWith;
    // 字体高度
    private int fontHeight;
    // 行数
    private int rowNum;
    // 横坐标
    private int x;
    // 纵坐标
    private int y;
    // 格子的宽度（依据字体宽度自适应确定）
    private int width;
    // 格子的高度
    private int height;
    /**
     * Starts as four zeros. The Lombok getter and setter pass this same array without copying, and
     * the generated equals compares its contents.
     */
    private int[] widthArr = new int[4];

    // 上级关联id
    private Long topId;
    // 右（后继）级关联id
    private Long rightId;
    // 下级关联id
    private Long bottomId;
    // 左（前驱）级关联id
    private Long leftId;


    public DiagramInspectionDto() {
    }

}
