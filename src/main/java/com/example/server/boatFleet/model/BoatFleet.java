/*
 * MyBatis-Plus entity for table sys_boat_fleet with a name and sort order; the id comes from
 * BaseEntity, and Lombok generates the accessors and equality.
 */
package com.example.server.boatFleet.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 船队
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sys_boat_fleet")
public class BoatFleet extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private String name;
    private Integer sort;
}
