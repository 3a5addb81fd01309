/*
 * Maps one row of table dj_jdgz_network_level2_list: a named process under an engineering major in
 * a network, with its required and actual completion dates, status, overdue note and sort order.
 * Lombok generates the accessors, and equals and hashCode ignore the inherited BusiEntity fields
 * because callSuper is false.
 */
package com.example.server.progressTrack.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BusiEntity;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 2级网络图+工程专业信息实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("dj_jdgz_network_level2_list")
public class DjJdgzNetworkLevel2List extends BusiEntity {

    private static final long serialVersionUID = 1L;


    @ApiModelProperty(value = "网络图ID")
    private Long networkId;

    @ApiModelProperty(value = "工程专业ID")
    private Long majorId;

    @ApiModelProperty(value = "工程专业名称")
    private String majorName;

    @ApiModelProperty(value = "过程名称")
    private String processName;

    @ApiModelProperty(value = "要求完成时间")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private String requiredCompletionTime;

    @ApiModelProperty(value = "实际完成时间")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private String actualCompletion;

    @ApiModelProperty(value = "当前状态")
    private Integer currentStatus;

    /**
     * Pairs with currentStatus and records, as a Boolean, whether that status was set by hand.
     */
    @ApiModelProperty(value = "手动设置状态标志")
    private Boolean manualSetFlag;

    @ApiModelProperty(value = "逾期说明")
    private String expireSituation;

    @ApiModelProperty(value = "排序")
    private Integer sort;

    /**
     * Marked exist = false, so MyBatis-Plus leaves it out of every insert, update and select, and
     * it stays null unless set after loading.
     */
    @ApiModelProperty(value = "临期/逾期天数")
    @TableField(exist = false)
    private Integer lateDueDays;

}
