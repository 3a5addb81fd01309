/*
 * Maps one row of the dj_jdgz_ship table through MyBatis-Plus, adding a shipNo field and a remark
 * to BusiEntity, with field-by-field toString, equals and hashCode over those two fields only.
 */
package com.example.server.progressTrack.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BusiEntity;

import io.swagger.annotations.ApiModelProperty;

/**
 * <p>
 * 进度跟踪表头
 * </p>
 *
 */
@TableName("dj_jdgz_ship")
public class DjJdgzShip extends BusiEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * X号
	 */
	@ApiModelProperty(value = "X号")
	private String shipNo;
	
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	private String remark;

	public String getShipNo() {
		return shipNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setShipNo(String shipNo) {
		this.shipNo = shipNo;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String toString() {
		return "DjJdgzShip(shipNo=" + this.getShipNo() + ", remark=" + this.getRemark() + ")";
	}

	/**
	 * BusiEntity fields are ignored because super.equals is never called, so two rows with the
	 * same shipNo and remark are equal even if their inherited fields differ.
	 */
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof DjJdgzShip)) return false;
		final DjJdgzShip other = (DjJdgzShip) o;
		if (!other.canEqual(this)) return false;
		final Object this$shipNo = this.getShipNo();
		final Object other$shipNo = other.getShipNo();
		if (this$shipNo == null ? other$shipNo != null : !this$shipNo.equals(other$shipNo)) return false;
		final Object this$remark = this.getRemark();
		final Object other$remark = other.getRemark();
		return this$remark == null ? other$remark == null : this$remark.equals(other$remark);
	}

	protected boolean canEqual(final Object other) {
		return other instanceof DjJdgzShip;
	}

	/**
	 * With both fields null the result is (1*59+43)*59+43 = 6061. Equal objects always give equal
	 * results because the same two fields feed both methods.
	 */
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $shipNo = this.getShipNo();
		result = result * PRIME + ($shipNo == null ? 43 : $shipNo.hashCode());
		final Object $remark = this.getRemark();
		result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
		return result;
	}

}
