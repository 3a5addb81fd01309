/*
 * MyBatis-Plus entity for table sys_team_group_class, which holds departments and their teams in
 * one table, told apart by pid; it also carries name, code and sort order.
 */
package com.example.server.teamGroup.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 部门与班组专业：pid 为 0 的是部门，其下级是班组专业
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sys_team_group_class")
public class SysTeamGroupClass extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private Long pid;
    private String name;
    /**
     * 部门编码（三级网络图导入按编码取其班组专业）
     */
    private String code;
    private Integer sort;
}
