package com.example.server.boatFleet.dao;

import com.example.client.dto.JComboBoxItem;
import com.example.server.boatFleet.model.BoatFleet;
import com.example.server.dao.BaseDao;

import org.apache.ibatis.annotations.Mapper;

/**
 * 船队管理
 */
@Mapper
public interface BoatFleetDao extends BaseDao<BoatFleet> {

    /**
     * 获取船队列表
     * @return
     */
    JComboBoxItem[] getBoatList();

}
