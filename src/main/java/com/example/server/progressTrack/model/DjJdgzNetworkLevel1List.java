/*
 * Maps one detail row of the dj_jdgz_network_level1_list table for MyBatis-Plus, with Lombok @Data
 * generating accessors; networkId ties the row to a network diagram, and each required or actual
 * completion time is held both as text and as a number.
 */
package com.example.server.progressTrack.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BusiEntity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 网络图一级明细表
 */
@Data
@TableName("dj_jdgz_network_level1_list")
public class DjJdgzNetworkLevel1List extends BusiEntity {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "网络图ID")
    private Long networkId;

    @ApiModelProperty(value = "过程名称")
    private String processName;

    @ApiModelProperty(value = "要求完成时间")
    private String requiredCompletion;

    @ApiModelProperty(value = "实际完成时间")
    private String actualCompletion;

    @ApiModelProperty(value = "要求完成时间戳")
    private Long requiredCompletionDigit;

    @ApiModelProperty(value = "实际完成时间戳")
    private Long actualCompletionDigit;


    @ApiModelProperty(value = "当前状态")
    private Integer currentStatus;

    @ApiModelProperty(value = "手动设置状态标志")
    private Boolean manualSetFlag;

    @ApiModelProperty(value = "逾期说明")
    private String expireSituation;

    // 排序号
    @TableField(exist = false)
    @ApiModelProperty(value = "序号")
    private Integer sort;

    /**
     * Like sort and expiratDay, this is not a table column: MyBatis-Plus generated SQL neither
     * reads nor writes it, so only calling code or custom queries fill it.
     */
    @TableField(exist = false)
    private String startDate;

    @TableField(exist = false)
    @ApiModelProperty(value = "临期天数")
    private Integer expiratDay;

}
