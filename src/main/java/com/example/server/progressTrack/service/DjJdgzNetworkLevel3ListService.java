/*
 * Manages the node rows of a level-three network: listing, deletion, and finding the node that
 * follows another by sort order. save writes the rows, rebuilds a simple diagram from the stored
 * nodes, stores it as the DjJdgzNetworkLevel3 content and draws it on the supplied mxGraph.
 * getDiagram builds the same diagram without storing it.
 */
package com.example.server.progressTrack.service;

import com.example.client.dto.JComboBoxItem;
import com.example.client.service.BaseService;
import com.example.server.progressTrack.Dto.DiagramNodeDto;
import com.example.server.progressTrack.dao.DjJdgzNetworkLevel3ListDao;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3List;
import com.mxgraph.view.mxGraph;

import java.util.List;

import javax.swing.JPanel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DjJdgzNetworkLevel3ListService extends BaseService<DjJdgzNetworkLevel3ListDao, DjJdgzNetworkLevel3List> {

    @Autowired
    NetWorkDiagramService netWorkDiagramService;

    @Autowired
    DjJdgzNetworkLevel3Service djJdgzNetworkLevel3Service;

    public List<DjJdgzNetworkLevel3List> getList(Long networkId) {
        return baseDao.getList(networkId);
    }

    public void delete(Long[] ids) {
        super.deleteLogic(ids);
    }

    /**
     * 获得流程图
     *
     * @param networkId
     * @return
     */
    public String getDiagram(Long networkId) {
        List<DiagramNodeDto> list = baseDao.getNodeList(networkId);
        String simpleDiagram = netWorkDiagramService.createSimpleDiagram(list);
        return simpleDiagram;
    }

    /**
     * 获取排序紧接在当前节点之后的节点，没有则返回null
     *
     * @param nodeId
     * @param networkId
     * @return
     */
    public DjJdgzNetworkLevel3List getNextNode(Long nodeId, Long networkId) {
        DjJdgzNetworkLevel3List djJdgzNetworkLevel3List = new DjJdgzNetworkLevel3List();
        // nodeId must exist, since its sort is read directly. The DAO receives that sort plus one
        // (a node with sort 4 sends 5), and the first row it returns is used, or null if it
        // returns none.
        List<DjJdgzNetworkLevel3List> list = baseDao.getNextNode(get(nodeId).getSort() + 1, networkId);
        if (list.size() > 0) {
            djJdgzNetworkLevel3List = list.get(0);
        } else {
            djJdgzNetworkLevel3List = null;
        }
        return djJdgzNetworkLevel3List;
    }

    public List<DjJdgzNetworkLevel3List> getDefult() {
        return baseDao.getDefult();
    }

    /**
     * 编辑完成后重新生成并保存节点和图标
     *
     * @param list
     * @param networkId
     * @param jPanel
     * @param graph
     */
    public void save(List<DjJdgzNetworkLevel3List> list, Long networkId, JPanel jPanel, mxGraph graph) {
        // Unlike the level-one save, no rows are cleared first, so existing rows absent from the
        // list are left in place. Each item is given this networkId.
        for (DjJdgzNetworkLevel3List data : list) {
            data.setNetworkId(networkId);
            if (data.getId() != null) {
                update(data);
            } else {
                insert(data);
            }
        }
        List<DiagramNodeDto> list2 = baseDao.getNodeList(networkId);
        String simpleDiagram = netWorkDiagramService.createSimpleDiagram(list2);
        // networkId must be the id of an existing DjJdgzNetworkLevel3, whose content is
        // overwritten with the new diagram.
        DjJdgzNetworkLevel3 data = djJdgzNetworkLevel3Service.get(networkId);
        data.setContent(simpleDiagram);
        djJdgzNetworkLevel3Service.update(data);
        netWorkDiagramService.getCsDiagram(graph, simpleDiagram, null, jPanel.getWidth(), jPanel.getHeight());
    }

    public JComboBoxItem[] getListBothItem(Long networkId) {
        return baseDao.getListBothItem(networkId);
    }
}
