/*
 * Adds a deletion flag, updater id and update time to the fields inherited from PlatformLogEntity,
 * marking each for MyBatis-Plus auto-fill on both insert and update.
 */
package com.example.client.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * Lombok names the boolean accessors isDelete() and setDelete(); isDelete and updater are left out
 * of JSON, while updateDate is serialized.
 */
@Data
public class PlatformEntity extends PlatformLogEntity {
    /**
     * 是否已删除
     */
    @JsonIgnore
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private boolean isDelete;

    /**
     * 修改人ID
     */
    @JsonIgnore
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private Long updater;

    /**
     * 修改时间
     */
    @ApiModelProperty(value = "更新时间")
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private String updateDate;

}
