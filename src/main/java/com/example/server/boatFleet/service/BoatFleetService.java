/*
 * Spring service for boat fleets that passes the mapper's combo-box list through unchanged;
 * everything else comes from BaseService, bound to BoatFleetDao and BoatFleet.
 */
package com.example.server.boatFleet.service;

import com.example.client.dto.JComboBoxItem;
import com.example.client.service.BaseService;
import com.example.server.boatFleet.dao.BoatFleetDao;
import com.example.server.boatFleet.model.BoatFleet;

import org.springframework.stereotype.Service;

/**
 * 船队管理
 */
@Service
public class BoatFleetService extends BaseService<BoatFleetDao, BoatFleet> {

    public JComboBoxItem[] getBoatList(){
       return baseDao.getBoatList();
    }

}
