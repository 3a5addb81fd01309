/*
 * Serves level-one networks: listing by ship, project combo items, cascading deletion, and status
 * diagrams. A status diagram is made by refreshing node statuses in the DAO and overlaying them on
 * the stored diagram content.
 */
package com.example.server.progressTrack.service;

import com.example.client.dto.JComboBoxItem;
import com.example.client.service.BaseService;
import com.example.server.progressTrack.Dto.NetworkNodeStatusDto;
import com.example.server.progressTrack.dao.DjJdgzNetworkLevel1Dao;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DjJdgzNetworkLevel1Service extends BaseService<DjJdgzNetworkLevel1Dao, DjJdgzNetworkLevel1> {

    @Autowired
    NetWorkDiagramService netWorkDiagramService;

    public List<NetworkNodeStatusDto> getNodeStatusData(Long id) {
        // Level-one statuses are cleared and recomputed, then level-two statuses, and only then
        // read back. Every call therefore writes to the store, including the call made from
        // getStatusDiagram.
        baseDao.setLevel1StatusNull(id);
        baseDao.setLevel1Status(id);
        baseDao.setLevel2StatusNull(id);
        baseDao.setLevel2Status(id);
        List<NetworkNodeStatusDto> list = baseDao.getNodeStatusData(id);
        return list;
    }

    /**
     * 加载项目管理修船工程api
     *
     * @return
     */
    public JComboBoxItem[] getProjectList() {
        JComboBoxItem[] list = baseDao.getProjectList();
        return list;
    }

    public void delete(Long[] ids) {
        super.deleteLogic(ids);
    }

    public List<DjJdgzNetworkLevel1> getList(Long shipId) {
        List<DjJdgzNetworkLevel1> list = baseDao.getList(shipId);
        return list;
    }

    /**
     * 进度跟踪级联删除功能
     *
     * @param id
     */
    public void deleteLevel1(Long id) {
        // Children are deleted before parents: level-three lists, level-three records, level-two
        // lists, level-two records, the level-one list, then the level-one record. All are keyed
        // by the same id.
        baseDao.deleteLevel3List(id);
        baseDao.deleteLevel3(id);
        baseDao.deleteLevel2List(id);
        baseDao.deleteLevel2(id);
        baseDao.deleteLevel1List(id);
        baseDao.deleteLevel1(id);
    }

    public List<DjJdgzNetworkLevel1> getListByLevel3() {
        return baseDao.getListByLevel3();
    }

    public String getStatusDiagram(Long id) {
        // The record must exist. Its content is the stored diagram JSON, which is combined with
        // the freshly computed statuses.
        DjJdgzNetworkLevel1 djJdgzNetworkLevel1 = get(id);
        String json = djJdgzNetworkLevel1.getContent();
        List<NetworkNodeStatusDto> nodeStatusData = getNodeStatusData(id);
        String statusDiagram = netWorkDiagramService.getStatusDiagram(json, null, nodeStatusData);
        return statusDiagram;
    }

}
