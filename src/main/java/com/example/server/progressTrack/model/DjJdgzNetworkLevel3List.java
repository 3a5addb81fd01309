/*
 * Maps one row of the dj_jdgz_network_level3_list table through MyBatis-Plus. To what BusiEntity
 * supplies it adds a network ID, team-group data, a process name, required and actual completion
 * times (each kept both as text and as a Long), a status, notes and a sort key. Two extra
 * properties, name and dataList, are excluded from the table mapping, so dataList can carry a tree
 * of child rows of this same type. toString, equals and hashCode are written out field by field
 * over the fields declared here, and each of them descends into dataList.
 */
package com.example.server.progressTrack.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BusiEntity;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * <p>
 * 三级网络图录入表
 * </p>
 *
 */
@TableName("dj_jdgz_network_level3_list")
public class DjJdgzNetworkLevel3List extends BusiEntity {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 网络图ID
	 */
	@ApiModelProperty(value = "网络图ID")
	private Long networkId;
	
	/**
	 * 班组专业ID
	 */
	@ApiModelProperty(value = "班组专业ID")
	private Long teamgroupId;
	
	/**
	 * 班组专业名称
	 */
	@ApiModelProperty(value = "班组专业名称")
	private String teamgroupName;
	
	/**
	 * 过程名称
	 */	
	@ApiModelProperty(value = "过程名称")
	private String processName;
	/**
	 * 要求完成时间
	 */
	@ApiModelProperty(value = "要求完成时间")
	private String requiredCompletionTime;
	
	/**
	 * 实际完成时间
	 */
	@ApiModelProperty(value = "实际完成时间")
	private String actualCompletion;

	/**
	 * 要求完成时间戳
	 */
	@ApiModelProperty(value = "要求完成时间戳")
	private Long  requiredCompletionTimeDigit;
	
	/**
	 * 实际完成时间戳
	 */
	@ApiModelProperty(value = "实际完成时间戳")
	private Long actualCompletionDigit;
	
	/**
	 * 当前状态
	 */
	@ApiModelProperty(value = "当前状态")
	private Integer currentStatus;
	
	/**
	 * 逾期说明
	 */
	@ApiModelProperty(value = "逾期说明")
	private String expireSituation;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	private String remark;
	/**
	 * 排序
	 */
	@ApiModelProperty(value = "排序")
	private Integer sort;
	
	/**
	 * Marked exist = false, so MyBatis-Plus neither selects nor writes this value; it lives only
	 * in the Java object and holds whatever the caller puts there.
	 */
	@TableField(exist = false)
	@ApiModelProperty(value = "")
	private String name;

	/**
	 * Also not a column: these are children of this same type that the caller attaches, which lets
	 * a record act as a tree node. toString, equals and hashCode all recurse into this list, so a
	 * list that contains this object, directly or further down, makes them recurse without end.
	 */
	@TableField(exist = false)
	private List<DjJdgzNetworkLevel3List> dataList;

	/**
	 * Accessors return fields as stored, with no copies or defaults. getDataList hands back the
	 * live list, so changes made through it change this object.
	 */
	public Long getNetworkId() {
		return networkId;
	}

	public Long getTeamgroupId() {
		return teamgroupId;
	}

	public String getTeamgroupName() {
		return teamgroupName;
	}

	public String getProcessName() {
		return processName;
	}

	public String getRequiredCompletionTime() {
		return requiredCompletionTime;
	}

	public String getActualCompletion() {
		return actualCompletion;
	}

	public Long getRequiredCompletionTimeDigit() {
		return requiredCompletionTimeDigit;
	}

	public Long getActualCompletionDigit() {
		return actualCompletionDigit;
	}

	public Integer getCurrentStatus() {
		return currentStatus;
	}

	public String getExpireSituation() {
		return expireSituation;
	}

	public String getRemark() {
		return remark;
	}

	public Integer getSort() {
		return sort;
	}

	public String getName() {
		return name;
	}

	public List<DjJdgzNetworkLevel3List> getDataList() {
		return dataList;
	}

	/**
	 * Setters accept null and store values unchanged. None of them keeps a text time in step with
	 * its Long counterpart, so a caller that changes one must set the other itself.
	 */
	public void setNetworkId(Long networkId) {
		this.networkId = networkId;
	}

	public void setTeamgroupId(Long teamgroupId) {
		this.teamgroupId = teamgroupId;
	}

	public void setTeamgroupName(String teamgroupName) {
		this.teamgroupName = teamgroupName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public void setRequiredCompletionTime(String requiredCompletionTime) {
		this.requiredCompletionTime = requiredCompletionTime;
	}

	public void setActualCompletion(String actualCompletion) {
		this.actualCompletion = actualCompletion;
	}

	public void setRequiredCompletionTimeDigit(Long requiredCompletionTimeDigit) {
		this.requiredCompletionTimeDigit = requiredCompletionTimeDigit;
	}

	public void setActualCompletionDigit(Long actualCompletionDigit) {
		this.actualCompletionDigit = actualCompletionDigit;
	}

	public void setCurrentStatus(Integer currentStatus) {
		this.currentStatus = currentStatus;
	}

	public void setExpireSituation(String expireSituation) {
		this.expireSituation = expireSituation;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDataList(List<DjJdgzNetworkLevel3List> dataList) {
		this.dataList = dataList;
	}

	@Override
	public String toString() {
		// Lists only the fields declared in this class, so anything held by BusiEntity is absent
		// from the output. dataList prints through the list's own toString, which prints every
		// child in turn.
		return "DjJdgzNetworkLevel3List(networkId=" + this.getNetworkId() + ", teamgroupId=" + this.getTeamgroupId() + ", teamgroupName=" + this.getTeamgroupName() + ", processName=" + this.getProcessName() + ", requiredCompletionTime=" + this.getRequiredCompletionTime() + ", actualCompletion=" + this.getActualCompletion() + ", requiredCompletionTimeDigit=" + this.getRequiredCompletionTimeDigit() + ", actualCompletionDigit=" + this.getActualCompletionDigit() + ", currentStatus=" + this.getCurrentStatus() + ", expireSituation=" + this.getExpireSituation() + ", remark=" + this.getRemark() + ", sort=" + this.getSort() + ", name=" + this.getName() + ", dataList=" + this.getDataList() + ")";
	}

	/**
	 * Equality uses only the fields declared in this class and never calls super.equals, so two
	 * records that differ only in BusiEntity fields still count as equal. Identifiers and numbers
	 * are compared before strings and the child list, and the first mismatch returns false.
	 */
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof DjJdgzNetworkLevel3List)) return false;
		final DjJdgzNetworkLevel3List other = (DjJdgzNetworkLevel3List) o;
		// Asks the other object whether it accepts this one. A subclass that overrides canEqual to
		// narrow the type is therefore unequal to a plain instance in both directions, which keeps
		// equals symmetric.
		if (!other.canEqual(this)) return false;
		final Object this$networkId = this.getNetworkId();
		final Object other$networkId = other.getNetworkId();
		// This null-safe test is repeated for each field: two nulls match, a null against a value
		// does not, and otherwise the values' own equals decides.
		if (this$networkId == null ? other$networkId != null : !this$networkId.equals(other$networkId)) return false;
		final Object this$teamgroupId = this.getTeamgroupId();
		final Object other$teamgroupId = other.getTeamgroupId();
		if (this$teamgroupId == null ? other$teamgroupId != null : !this$teamgroupId.equals(other$teamgroupId)) return false;
		final Object this$requiredCompletionTimeDigit = this.getRequiredCompletionTimeDigit();
		final Object other$requiredCompletionTimeDigit = other.getRequiredCompletionTimeDigit();
		if (this$requiredCompletionTimeDigit == null ? other$requiredCompletionTimeDigit != null : !this$requiredCompletionTimeDigit.equals(other$requiredCompletionTimeDigit)) return false;
		final Object this$actualCompletionDigit = this.getActualCompletionDigit();
		final Object other$actualCompletionDigit = other.getActualCompletionDigit();
		if (this$actualCompletionDigit == null ? other$actualCompletionDigit != null : !this$actualCompletionDigit.equals(other$actualCompletionDigit)) return false;
		final Object this$currentStatus = this.getCurrentStatus();
		final Object other$currentStatus = other.getCurrentStatus();
		if (this$currentStatus == null ? other$currentStatus != null : !this$currentStatus.equals(other$currentStatus)) return false;
		final Object this$sort = this.getSort();
		final Object other$sort = other.getSort();
		if (this$sort == null ? other$sort != null : !this$sort.equals(other$sort)) return false;
		final Object this$teamgroupName = this.getTeamgroupName();
		final Object other$teamgroupName = other.getTeamgroupName();
		if (this$teamgroupName == null ? other$teamgroupName != null : !this$teamgroupName.equals(other$teamgroupName)) return false;
		final Object this$processName = this.getProcessName();
		final Object other$processName = other.getProcessName();
		if (this$processName == null ? other$processName != null : !this$processName.equals(other$processName)) return false;
		final Object this$requiredCompletionTime = this.getRequiredCompletionTime();
		final Object other$requiredCompletionTime = other.getRequiredCompletionTime();
		if (this$requiredCompletionTime == null ? other$requiredCompletionTime != null : !this$requiredCompletionTime.equals(other$requiredCompletionTime)) return false;
		final Object this$actualCompletion = this.getActualCompletion();
		final Object other$actualCompletion = other.getActualCompletion();
		if (this$actualCompletion == null ? other$actualCompletion != null : !this$actualCompletion.equals(other$actualCompletion)) return false;
		final Object this$expireSituation = this.getExpireSituation();
		final Object other$expireSituation = other.getExpireSituation();
		if (this$expireSituation == null ? other$expireSituation != null : !this$expireSituation.equals(other$expireSituation)) return false;
		final Object this$remark = this.getRemark();
		final Object other$remark = other.getRemark();
		if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
		final Object this$name = this.getName();
		final Object other$name = other.getName();
		if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
		final Object this$dataList = this.getDataList();
		final Object other$dataList = other.getDataList();
		// List.equals compares children pair by pair in order, so the same children in a different
		// order make the records unequal.
		return this$dataList == null ? other$dataList == null : this$dataList.equals(other$dataList);
	}
	/**
	 * Type check paired with equals; a subclass that adds fields to equality should override this
	 * too.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof DjJdgzNetworkLevel3List;
	}
	/**
	 * Folds the same fields as equals in the same order, so equal records hash alike as long as no
	 * field changes while the record sits in a hash-based collection.
	 */
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $networkId = this.getNetworkId();
		// A null field adds 43 instead of a hash. For example, with networkId null the running
		// value moves from 1 to 1*59+43 = 102 before teamgroupId is folded in.
		result = result * PRIME + ($networkId == null ? 43 : $networkId.hashCode());
		final Object $teamgroupId = this.getTeamgroupId();
		result = result * PRIME + ($teamgroupId == null ? 43 : $teamgroupId.hashCode());
		final Object $requiredCompletionTimeDigit = this.getRequiredCompletionTimeDigit();
		result = result * PRIME + ($requiredCompletionTimeDigit == null ? 43 : $requiredCompletionTimeDigit.hashCode());
		final Object $actualCompletionDigit = this.getActualCompletionDigit();
		result = result * PRIME + ($actualCompletionDigit == null ? 43 : $actualCompletionDigit.hashCode());
		final Object $currentStatus = this.getCurrentStatus();
		result = result * PRIME + ($currentStatus == null ? 43 : $currentStatus.hashCode());
		final Object $sort = this.getSort();
		result = result * PRIME + ($sort == null ? 43 : $sort.hashCode());
		final Object $teamgroupName = this.getTeamgroupName();
		result = result * PRIME + ($teamgroupName == null ? 43 : $teamgroupName.hashCode());
		final Object $processName = this.getProcessName();
		result = result * PRIME + ($processName == null ? 43 : $processName.hashCode());
		final Object $requiredCompletionTime = this.getRequiredCompletionTime();
		result = result * PRIME + ($requiredCompletionTime == null ? 43 : $requiredCompletionTime.hashCode());
		final Object $actualCompletion = this.getActualCompletion();
		result = result * PRIME + ($actualCompletion == null ? 43 : $actualCompletion.hashCode());
		final Object $expireSituation = this.getExpireSituation();
		result = result * PRIME + ($expireSituation == null ? 43 : $expireSituation.hashCode());
		final Object $remark = this.getRemark();
		result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
		final Object $name = this.getName();
		result = result * PRIME + ($name == null ? 43 : $name.hashCode());
		final Object $dataList = this.getDataList();
		// Hashing the child list hashes every child, so the cost grows with the size of the whole
		// tree.
		result = result * PRIME + ($dataList == null ? 43 : $dataList.hashCode());
		// Multiplication can overflow int and wrap silently, which is harmless for a hash code.
		return result;
	}
	

}
