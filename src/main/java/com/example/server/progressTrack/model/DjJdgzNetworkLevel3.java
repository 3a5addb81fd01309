/*
 * Maps one row of table dj_jdgz_network_level3: a third-level network diagram tied to its first-
 * and second-level networks and a level-2 node. It holds the diagram itself as one JSON string, a
 * team group, and the general and sub repair units with their contacts. Lombok generates
 * accessors, and equality skips BusiEntity's fields since callSuper is false.
 */
package com.example.server.progressTrack.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BusiEntity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 3级网络图+人员设置信息实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("dj_jdgz_network_level3")
public class DjJdgzNetworkLevel3 extends BusiEntity {

    private static final long serialVersionUID = 1L;


    /**
     * These three IDs place the diagram under its parent networks and the level-2 node it details.
     */
    @ApiModelProperty(value = "一级网络图ID")
    private Long level1NetworkId;

    @ApiModelProperty(value = "二级网络图ID")
    private Long level2NetworkId;

    @ApiModelProperty(value = "二级网络图节点ID")
    private Long level2NodeId;

    @ApiModelProperty(value = "网络图名称（设备名称）")
    private String name;

    @ApiModelProperty(value = "班组专业ID")
    private Long teamgroupId;

    @ApiModelProperty(value = "班组专业名称")
    private String teamgroupName;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "位置")
    private String type;

    @ApiModelProperty(value = "舱室")
    private String cabinId;

    /**
     * The whole diagram is stored as a single text column, and its JSON is neither parsed nor
     * checked here.
     */
    @ApiModelProperty(value = "网络图JSON字符串")
    private String content;

    /**
     * This and the two fields below are not columns (exist = false), so queries never fill them
     * and they stay null unless set by other code.
     */
    @TableField(exist = false)
    private String level1NodeName;

    @TableField(exist = false)
    private String projectName;

    @TableField(exist = false)
    private String level2NodeName;

    /**
     * Contractor details are free text, not IDs.
     */
    @ApiModelProperty(value = "总承修单位")
    private String generalRepairUnit;

    @ApiModelProperty(value = "总承修单位负责人")
    private String generalRepairUnitDirector;

    @ApiModelProperty(value = "总承修单位联系方式")
    private String generalRepairUnitContact;

    @ApiModelProperty(value = "分承修单位")
    private String repairUnit;

    @ApiModelProperty(value = "分承修单位负责人")
    private String repairUnitDirector;

    @ApiModelProperty(value = "分承修单位联系方式")
    private String repairUnitContact;

}
