/*
 * A log-style base entity that adds a creator id and a creation date string. MyBatis-Plus fills
 * both on insert, and the creator is left out of JSON.
 */
package com.example.client.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.example.server.entity.BaseEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Data;

@Data
public class PlatformLogEntity extends BaseEntity {
    /**
     * 创建人ID
     */
    @JsonIgnore
    @TableField(fill = FieldFill.INSERT)
    private Long creator;

    /**
     * 创建时间
     */
    @TableField(fill = FieldFill.INSERT)
    private String createDate;
}
