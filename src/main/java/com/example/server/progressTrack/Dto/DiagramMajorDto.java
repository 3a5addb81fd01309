/*
 * Holds display data for one node of a progress diagram: its id, names, required completion time,
 * order, and the widths and heights used to lay it out across a default link slot plus up to three
 * branches. widthArr keeps one width per slot, and useWidthNo picks the slot in use.
 */
package com.example.server.progressTrack.Dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString. The arrays and lists start
 * non-null and empty.
 */
@Data
public class DiagramMajorDto {
    /**
     * 节点id
     */
    private Long majorId;

    /**
     * 节点名称
     */
    private String majorName;

    /**
     * 节点短名称
     */
    private String majorShortName;

    /**
     * 要求完成时间
     */
    private Date requiredCompletionTime;

    /**
     * 顺序
     */
    private int sort ;

    /**
     * 根据分支个数得到节点的宽度，第0个为系统默认linkNode，1-3是三个分支
     */
    private int[] widthArr = new int[4];

    /**
     * 节点固定规划宽度
     */
    private int width ;

    /**
     * 占计算出宽度的第几个，0为系统默认linkNode，1-3是三个分支
     */
    private int useWidthNo ;

    /**
     * 最大字体宽度
     */
    private int maxFontWith ;

    /**
     * 字体宽度之和
     */
    private int sumFontWith ;

    /**
     * 第二个字体宽度之和
     */
    private int sumFontWith2;

    /**
     * 节点没有分支时巡检的数量
     */
    private int inspectNum ;

    /**
     * 第一分支要占用的最大宽度
     */
    private int branchWith ;

    /**
     * 第二分支要占用的最大宽度
     */
    private int branchWith1 ;

    /**
     * 第三分支要占用的最大宽度
     */
    private int branchWith2;

    /**
     * 节点固定高度
     */
    private int height ;

    /**
     * 分支巡检最大数量
     */
    private int branchInspectMaxNum ;
    /**
     * Second- and third-branch counterparts, following the same suffix order as branchWith,
     * branchWith1 and branchWith2.
     */
    private int branchInspectMaxNum1 ;
    private int branchInspectMaxNum2 ;

    /**
     * 分支高度
     */
    private int brachHeight ;
    /**
     * Heights for the second and third branches, with the same suffix order.
     */
    private int brachHeight1 ;
    private int brachHeight2 ;

    private Long leftPhaseId ;
    private Long rightPhaseId ;

    /**
     * 分支列表
     */
    private List<DiagramMajorBranchDto> branchs = new ArrayList<DiagramMajorBranchDto>();
    /**
     * Three time lists named with the same unsuffixed, 1 and 2 pattern as the branch fields.
     */
    private List<DiagramMajorBranchTimeDto> times = new ArrayList<DiagramMajorBranchTimeDto>();
    private List<DiagramMajorBranchTimeDto> times1 = new ArrayList<DiagramMajorBranchTimeDto>();
    private List<DiagramMajorBranchTimeDto> times2 = new ArrayList<DiagramMajorBranchTimeDto>();
    /**
     * The capitalised field name still yields getInspections and setInspections through Lombok.
     */
    private List<DiagramNode2Dto> Inspections = new ArrayList<DiagramNode2Dto>();

}
