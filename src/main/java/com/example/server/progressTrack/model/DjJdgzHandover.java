/*
 * Row of the dj_jdgz_handover table holding one handover between teams, tied to a level-1 network
 * record. Lombok supplies the accessors. projectName and fileName are left out of MyBatis-Plus
 * SQL, so they hold values only when set outside the table mapping.
 */
package com.example.server.progressTrack.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BusiEntity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 交接记录
 *
 */
@Data
@TableName("dj_jdgz_handover")
public class DjJdgzHandover extends BusiEntity {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "一级网络图ID")
    private Long level1NetworkId;

    /**
     * Not a column, so saving it has no effect and it is empty unless filled after loading.
     */
    @TableField(exist = false)
    @ApiModelProperty(value = "工程名称（由X号-年份-修理等级自动拼接）")
    private String projectName;

    @ApiModelProperty(value = "当前队")
    private String currentTeam;

    @ApiModelProperty(value = "交接队")
    private String handoverTeam;

    @ApiModelProperty(value = "交接时间")
    private String handoverTime;

    @ApiModelProperty(value = "交接情况说明")
    private String handoverSituation;


    @ApiModelProperty(value = "备注")
    private Integer remark;

    /**
     * 文件名称
     */
    @TableField(exist = false)
    private String fileName;

}
