/*
 * MyBatis-Plus entity for table sys_menu: a menu entry with parent id, name, site and sort order.
 */
package com.example.server.menu.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.example.server.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 菜单，按站点区分，树上显示菜单名称
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("sys_menu")
public class Menu extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 上级ID，一级菜单为0
     */
    private Long pid;
    /**
     * 菜单名称
     */
    private String menuName;
    /**
     * 站点
     */
    private String site;
    /**
     * 排序
     */
    private Integer sort;

    /**
     * Returns only menuName so that components which show objects through toString, such as tree
     * nodes, display the name; the result is null when no name is set.
     */
    @Override
    public String toString() {
        return menuName;
    }
}
