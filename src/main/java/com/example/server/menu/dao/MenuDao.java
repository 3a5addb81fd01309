package com.example.server.menu.dao;

import com.example.server.dao.BaseDao;
import com.example.server.menu.model.Menu;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 菜单管理
 */
@Mapper
public interface MenuDao extends BaseDao<Menu> {

    /**
     * 根据路径查找
     * site 路径
     * return Menu List
     * @param site
     */
     List<Menu> getList(String site);

    /**
     * 删除
     * return void
     * @param id
     */
    void del(Long id);
}
