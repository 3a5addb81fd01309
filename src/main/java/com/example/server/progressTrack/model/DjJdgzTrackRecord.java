/*
 * Maps one row of table dj_jdgz_track_record through MyBatis-Plus as a progress-tracking entry
 * tied to a level-3 network, a node and a week number, and adds the common columns inherited from
 * BusiEntity. Lombok @Data generates the getters, setters, equals, hashCode and toString. Fields
 * marked @TableField(exist = false) are not columns. MyBatis-Plus leaves them out of generated
 * SQL, so they only carry values that other code fills in.
 */
package com.example.server.progressTrack.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BusiEntity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * <p>
 * 进度跟踪-跟踪记录
 * </p>
 */
@TableName("dj_jdgz_track_record")
@Data
public class DjJdgzTrackRecord extends BusiEntity {

	/**
	 * A fixed value keeps the serialized form's version stable when fields are added, instead of
	 * one computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "三级网络图ID")
	private Long level3NetworkId;

	@ApiModelProperty(value = "三级网络图节点ID")
	private Long level3NodeId;

	@ApiModelProperty(value = "三级网络图名称")
	private String level3NetworkName;

	@ApiModelProperty(value = "三级网络图过程名称")
	private String processName;

	/**
	 * Week numbers count from 1 according to the annotation, but nothing in this class rejects 0
	 * or negative values.
	 */
	@ApiModelProperty(value = "周序号（从1开始）")
	private Integer weekNo;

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

	/**
	 * Stored as an integer code, 0 offline and 1 phone; any other value passes through unchecked.
	 */
	@ApiModelProperty(value = "跟踪方式（0：线下，1：电话）")
	private Integer trackMethod;

	@ApiModelProperty(value = "跟踪人")
	private String trackPerson;

	@ApiModelProperty(value = "跟踪人联系方式")
	private String trackPersonContact;

	@ApiModelProperty(value = "跟踪地点")
	private String trackLocation;

	@ApiModelProperty(value = "被跟踪人")
	private String trackedPerson;

	@ApiModelProperty(value = "被跟踪人联系方式")
	private String trackedPersonContact;

	@ApiModelProperty(value = "当前状态（节点进展）")
	private Integer currentStatus;

	/**
	 * Stored as an integer flag, 0 none and 1 at risk, with no range check here.
	 */
	@ApiModelProperty(value = "有无脱期风险（0：无，1：有）")
	private Integer hasDelayRisk;

	/**
	 * Kept as text, so this class does no date parsing, validation or ordering.
	 */
	@ApiModelProperty(value = "跟踪后预计完成时间")
	private String estimatedCompletionTime;

	@ApiModelProperty(value = "存在问题")
	private String problem;

	@ApiModelProperty(value = "后续计划")
	private String followupPlan;

	@ApiModelProperty(value = "备注")
	private String remark;

	/**
	 * Because this field and the ones below it are not columns, their values are not written on
	 * insert or update.
	 */
	@ApiModelProperty(value = "")
	@TableField(exist = false)
	private String projectName;

	@ApiModelProperty(value = "")
	@TableField(exist = false)
	private String level3NodeName;

	@ApiModelProperty(value = "")
	@TableField(exist = false)
	private String level2NodeName;

	@ApiModelProperty(value = "")
	@TableField(exist = false)
	private String level1NodeName;

	@ApiModelProperty(value = "")
	@TableField(exist = false)
	private String generalRepair;

	@ApiModelProperty(value = "")
	@TableField(exist = false)
	private String repair;

	@ApiModelProperty(value = "")
	@TableField(exist = false)
	private Integer trackNum;

	/**
	 * Lombok derives getIsCloseLoop and setIsCloseLoop from this capitalised name.
	 */
	@ApiModelProperty(value = "")
	@TableField(exist = false)
	private Integer IsCloseLoop;

	@TableField(exist = false)
	@ApiModelProperty(value = "要求完成时间")
	private String requiredCompletionTime;

	@TableField(exist = false)
	@ApiModelProperty(value = "实际完成时间")
	private String actualCompletion;

	@TableField(exist = false)
	private Long level1NetworkId;

	/**
	 * As a Boolean wrapper this can be null, which is a different state from false.
	 */
	@TableField(exist = false)
	private Boolean isUpdate;

	@TableField(exist = false)
	private String status;

	@TableField(exist = false)
	private String teamGroupName;

	@TableField(exist = false)
	private String istq;

	@TableField(exist = false)
	private Integer tqcs;

	@TableField(exist = false)
	private Integer maxDay;

	@TableField(exist = false)
	private Integer zxDay;

	@TableField(exist = false)
	@ApiModelProperty(value = "最大时间")
	private String maxtime;

	@TableField(exist = false)
	@ApiModelProperty(value = "最新时间")
	private String zxtime;

	@TableField(exist = false)
	private String trackMethodStr;

	@TableField(exist = false)
	private String hasDelayRiskStr;

	/**
	 * Not a column either, so its value is never saved with the record.
	 */
	@TableField(exist = false)
	private String fileName;
}
