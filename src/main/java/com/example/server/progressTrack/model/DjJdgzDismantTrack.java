/*
 * Row of the dj_jdgz_dismant_track table for one dismantled sub-component, recording four stages:
 * dismantling, leaving the cabin, weigh-back and warehousing. MyBatis-Plus maps the plain fields
 * to columns, and Lombok's @Data generates their accessors. The four fields marked exist = false
 * are kept out of generated SQL, so they carry display names only when a query or the caller fills
 * them.
 */
package com.example.server.progressTrack.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BusiEntity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 拆卸跟踪记录
 *
 */
@Data
@TableName("dj_jdgz_dismant_track")
public class DjJdgzDismantTrack extends BusiEntity {

    /**
     * Fixed version id, so serialized instances stay readable while the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "三级网络图ID")
    private Long level3NetworkId;

    @ApiModelProperty(value = "子部件名称（设备名称）")
    private String name;

    @ApiModelProperty(value = "班组专业ID")
    private Long cabinId;

    /**
     * Times are kept as plain strings, so the type enforces no date format.
     */
    @ApiModelProperty(value = "拆卸时间")
    private String dismantTime;

    @ApiModelProperty(value = "拆卸单位")
    private String dismantUnit;

    @ApiModelProperty(value = "拆卸人员")
    private String dismantStaff;

    @ApiModelProperty(value = "拆卸助修T员")
    private String dismantAssistant;

    @ApiModelProperty(value = "出舱时间")
    private String exitTime;

    @ApiModelProperty(value = "出舱单位")
    private String exitUnit;

    @ApiModelProperty(value = "出舱人员")
    private String exitStaff;

    @ApiModelProperty(value = "出舱助修T员")
    private String exitAssistant;

    @ApiModelProperty(value = "退重时间")
    private String returnWeightTime;

    @ApiModelProperty(value = "称重人")
    private String weigher;

    /**
     * The weight is a string, so no numeric check or unit conversion happens here.
     */
    @ApiModelProperty(value = "退重重量")
    private String returnWeight;

    @ApiModelProperty(value = "退重助修T员")
    private String returnWeightAssistant;

    @ApiModelProperty(value = "入库时间")
    private String warehouseTime;

    @ApiModelProperty(value = "入库人员")
    private String warehouseStaff;

    @ApiModelProperty(value = "入库位置")
    private String currentLocation;

    /**
     * 三级网络图ID（三级网络图Name）
     */
    @TableField(exist = false)
    private String level3Name;

    /**
     * 班组专业ID（班组专业ID Name）
     */
    @TableField(exist = false)
    private String cabinName;

    /**
     * Like level3Name and cabinName, these are not columns, so inserts and updates ignore them and
     * plain selects leave them null.
     */
    @TableField(exist = false)
    private String deptName;

    @TableField(exist = false)
    private String teamName;


}
