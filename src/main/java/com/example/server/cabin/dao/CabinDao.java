/*
 * MyBatis mapper for cabins that declares one combo-box item query on top of BaseDao's inherited
 * operations.
 */
package com.example.server.cabin.dao;

import com.example.client.dto.JComboBoxItem;
import com.example.server.cabin.model.Cabin;
import com.example.server.dao.BaseDao;

import org.apache.ibatis.annotations.Mapper;

/**
 * 舱位管理
 */
@Mapper
public interface CabinDao extends BaseDao<Cabin> {

    JComboBoxItem[] getList();

}
