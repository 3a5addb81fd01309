/*
 * Serves level-two networks: listing by ship, combo items, cascading deletion, node lookup, and
 * status diagrams. A status diagram is made by recomputing node statuses in the DAO and overlaying
 * them on the stored diagram JSON.
 */
package com.example.server.progressTrack.service;

import com.example.client.dto.JComboBoxItem;
import com.example.client.service.BaseService;
import com.example.server.progressTrack.Dto.NetworkNodeStatusDto;
import com.example.server.progressTrack.dao.DjJdgzNetworkLevel2Dao;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 二级网络图 服务实现类
 * </p>
 *
 */
@Service
public class DjJdgzNetworkLevel2Service extends BaseService<DjJdgzNetworkLevel2Dao, DjJdgzNetworkLevel2> {

    @Autowired
    NetWorkDiagramService netWorkDiagramService;


    /**
     * 加载修改工程汇总api
     *
     * @param shipId
     * @return
     */
    public List<DjJdgzNetworkLevel2> getList(Long shipId) {
        List<DjJdgzNetworkLevel2> list = baseDao.getList(shipId);
        return list;
    }

    public List<NetworkNodeStatusDto> getNodeStatusData(Long id) {
        // Statuses are cleared and recomputed before being read, so each call writes to the store,
        // including the call made from getStatusDiagram.
        baseDao.setStatusNull(id);
        baseDao.setStatus(id);
        List<NetworkNodeStatusDto> list = baseDao.getNodeStatusData(id);
        return list;
    }

    public JComboBoxItem[] getLevel2List(Long networkId) {
        return baseDao.getLevel2List(networkId);
    }

    public void delete(Long[] ids) {
        super.deleteLogic(ids);
    }

    public String getStatusDiagram(Long id) {
        DjJdgzNetworkLevel2 djJdgzNetworkLevel2 = get(id);
        String json = djJdgzNetworkLevel2.getContent();
        List<NetworkNodeStatusDto> nodeStatusData = getNodeStatusData(id);
        String statusDiagram = netWorkDiagramService.getStatusDiagram(json, null, nodeStatusData);
        return statusDiagram;
    }

    public String getDiagramByNodeId(Long id) {
        // The DAO's string for the node id is returned as is, with no diagram regeneration.
        String json = baseDao.getByNodeId(id);
        return json;
    }

    public void deleteLevel2(Long id) {
        // Children are deleted before the parent: level-three lists, level-three records,
        // level-two lists, then the level-two record. All are keyed by the same id.
        baseDao.deleteLevel3List(id);
        baseDao.deleteLevel3(id);
        baseDao.deleteLevel2List(id);
        baseDao.deleteLevel2(id);

    }
}
