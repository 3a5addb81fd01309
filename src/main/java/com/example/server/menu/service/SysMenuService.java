/*
 * Spring service for menus: delete goes through the mapper's own del statement rather than the
 * inherited BaseMapper delete, and getList filters by site.
 */
package com.example.server.menu.service;

import com.example.client.service.BaseService;
import com.example.server.menu.dao.MenuDao;
import com.example.server.menu.model.Menu;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 菜单管理
 */
@Service
public class SysMenuService extends BaseService<MenuDao, Menu> {

    public void delete(Long id) {
        baseDao.del(id);
    }

    public List<Menu> getList(String site) {
        return baseDao.getList(site);
    }
}
