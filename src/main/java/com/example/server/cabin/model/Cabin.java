/*
 * MyBatis-Plus entity for table sys_cabin with a name and sort order; the id comes from
 * BaseEntity, and Lombok generates the accessors.
 */
package com.example.server.cabin.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 舱室
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sys_cabin")
public class Cabin extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private String name;
    private Integer sort;
}
