/*
 * Spring service for ship records. Listing and combo-box item lookups go straight to its DAO, and
 * deletion uses the base class's logical delete.
 */
package com.example.server.progressTrack.service;

import com.example.client.dto.JComboBoxItem;
import com.example.client.service.BaseService;
import com.example.server.progressTrack.dao.DjJdgzShipDao;
import com.example.server.progressTrack.model.DjJdgzShip;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DjJdgzShipService extends BaseService<DjJdgzShipDao, DjJdgzShip> {

    public List<DjJdgzShip> getList() {
        return baseDao.getList();
    }

    public void delete(Long[] ids) {
        super.deleteLogic(ids);
    }

    /**
     * Returns the ships as combo-box items for client selection lists.
     */
    public JComboBoxItem[] getListByItem() {
        return baseDao.getListByItem();
    }
}
