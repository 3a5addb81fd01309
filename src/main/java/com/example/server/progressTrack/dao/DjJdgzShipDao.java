/*
 * MyBatis mapper for DjJdgzShip rows. It adds an unfiltered list and the same rows as combo-box
 * items to the inherited BaseDao operations.
 */
package com.example.server.progressTrack.dao;

import com.example.client.dto.JComboBoxItem;
import com.example.server.dao.BaseDao;
import com.example.server.progressTrack.model.DjJdgzShip;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DjJdgzShipDao extends BaseDao<DjJdgzShip> {
    List<DjJdgzShip> getList();

    /**
     * This returns an array of JComboBoxItem, so each row maps directly to one combo-box entry.
     */
    JComboBoxItem[] getListByItem();
}
