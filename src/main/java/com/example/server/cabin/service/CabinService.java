/*
 * Spring service for cabins whose only own method forwards to CabinDao.getList and hands the
 * combo-box item array back to callers unchanged.
 */
package com.example.server.cabin.service;

import com.example.client.dto.JComboBoxItem;
import com.example.client.service.BaseService;
import com.example.server.cabin.dao.CabinDao;
import com.example.server.cabin.model.Cabin;

import org.springframework.stereotype.Service;

/**
 * 舱位管理
 */
@Service
public class CabinService extends BaseService<CabinDao, Cabin> {

    /**
     * @describe 获取仓位列表
     */
    public JComboBoxItem[] getList() {
        return baseDao.getList();
    }
}
