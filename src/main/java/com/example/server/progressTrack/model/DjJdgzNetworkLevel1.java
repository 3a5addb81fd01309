/*
 * Maps one row of the dj_jdgz_network_level1 table for MyBatis-Plus, with Lombok @Data generating
 * getters, setters, equals, hashCode and toString over these fields and the ones inherited from
 * BusiEntity.
 */
package com.example.server.progressTrack.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BusiEntity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 网络图一级表
 */
@Data
@TableName("dj_jdgz_network_level1")
public class DjJdgzNetworkLevel1 extends BusiEntity {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "X号")
    private Long shipId;

    @ApiModelProperty(value = "修理等级")
    private Integer maintainLevel;

    @ApiModelProperty(value = "年份")
    private Integer year;

    @ApiModelProperty(value = "工程名称（由X号-年份-修理等级自动拼接）")
    private String projectName;

    @ApiModelProperty(value = "网络图JSON字符串")
    private String content;

    @ApiModelProperty(value = "起始时间")
    private String startDate;

    @ApiModelProperty(value = "起始时间戳")
    private Integer startDateDigit;

    @ApiModelProperty(value = "备注")
    private Integer remark;

    @ApiModelProperty(value = "临期天数")
    private Integer adventDay;

    /**
     * Marked exist = false, so MyBatis-Plus generated SQL neither selects nor writes it; the
     * detail rows must be loaded and saved separately by calling code.
     */
    @TableField(exist = false)
    private List<DjJdgzNetworkLevel1List> dataList;

}
