/*
 * Manages the node rows of a level-one network. save writes the rows and rebuilds a simple diagram
 * from the stored nodes through NetWorkDiagramService. It stores that diagram as the parent
 * DjJdgzNetworkLevel1 content and draws it on the supplied mxGraph at the panel's size. getDiagram
 * builds the same diagram without storing it, and the other methods pass through to the DAO.
 */
package com.example.server.progressTrack.service;

import com.example.client.dto.JComboBoxItem;
import com.example.client.service.BaseService;
import com.example.server.progressTrack.Dto.DiagramNodeDto;
import com.example.server.progressTrack.dao.DjJdgzNetworkLevel1ListDao;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1List;
import com.mxgraph.view.mxGraph;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DjJdgzNetworkLevel1ListService extends BaseService<DjJdgzNetworkLevel1ListDao, DjJdgzNetworkLevel1List> {

    @Autowired
    NetWorkDiagramService netWorkDiagramService;

    @Autowired
    DjJdgzNetworkLevel1Service djJdgzNetworkLevel1Service;

    public List<DjJdgzNetworkLevel1List> status(Long networkId, String userKey) {
        return baseDao.getListStatus(networkId, userKey);
    }

    public void setStatus(DjJdgzNetworkLevel1List djJdgzNetworkLevel1List) {
        // Only the id, current status, actual completion and manual-set flag reach the DAO. Any
        // other field on the passed object is ignored.
        baseDao.setStatus(djJdgzNetworkLevel1List.getId(), djJdgzNetworkLevel1List.getCurrentStatus(), djJdgzNetworkLevel1List.getActualCompletion(), djJdgzNetworkLevel1List.getManualSetFlag());
    }

    public void delete(Long[] ids) {
        super.deleteLogic(ids);
    }

    public List<DjJdgzNetworkLevel1List> getList(Long networkId) {
        Map<String, Object> params = new HashMap<>();
        params.put("networkId", networkId);
        List<DjJdgzNetworkLevel1List> list = baseDao.getList(params);
        return list;
    }

    /**
     * 编辑完成后重新生成并保存节点和图标
     *
     * @param list
     * @param networkId
     * @param jPanel
     * @param graph
     */
    public void save(List<DjJdgzNetworkLevel1List> list, Long networkId, JPanel jPanel, mxGraph graph) {
        // deleteAll has to run before the loop. If it ran after the writes, it would act on the
        // rows just saved. Each item is given this networkId whatever it held before.
        baseDao.deleteAll(networkId);
        for (DjJdgzNetworkLevel1List data : list) {
            data.setNetworkId(networkId);
            if (data.getId() != null) {
                update(data);
            } else {
                insert(data);
            }
        }
        // The diagram is built from the nodes the DAO returns after the writes, not from the
        // incoming list itself.
        List<DiagramNodeDto> list2 = baseDao.getNodeList(networkId);
        String simpleDiagram = netWorkDiagramService.createSimpleDiagram(list2);
        // networkId must be the id of an existing DjJdgzNetworkLevel1, because its content is
        // overwritten here.
        DjJdgzNetworkLevel1 data = djJdgzNetworkLevel1Service.get(networkId);
        data.setContent(simpleDiagram);
        djJdgzNetworkLevel1Service.update(data);
        // The redraw uses the panel's current width and height.
        netWorkDiagramService.getCsDiagram(graph, simpleDiagram, null, jPanel.getWidth(), jPanel.getHeight());
    }

    public String getDiagram(Long networkId) {
        List<DiagramNodeDto> list = baseDao.getNodeList(networkId);
        String simpleDiagram = netWorkDiagramService.createSimpleDiagram(list);
        return simpleDiagram;
    }

    public JComboBoxItem[] getNodeList(Long networkId) {
        JComboBoxItem[] cLevel1NetworkDtos = baseDao.getNode(networkId);
        return cLevel1NetworkDtos;
    }
}
