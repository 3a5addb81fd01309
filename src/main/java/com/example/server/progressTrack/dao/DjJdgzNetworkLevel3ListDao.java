/*
 * MyBatis mapper for DjJdgzNetworkLevel3List entries. It supplies lists by network, diagram nodes,
 * next-node lookups, a no-argument default list, project-wide level-three nodes, majors, node
 * status data and combo-box items.
 */
package com.example.server.progressTrack.dao;

import com.example.client.dto.JComboBoxItem;
import com.example.server.dao.BaseDao;
import com.example.server.progressTrack.Dto.DiagramMajorDto;
import com.example.server.progressTrack.Dto.DiagramNode2Dto;
import com.example.server.progressTrack.Dto.DiagramNodeDto;
import com.example.server.progressTrack.Dto.NetworkNodeStatusDto;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3List;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DjJdgzNetworkLevel3ListDao extends BaseDao<DjJdgzNetworkLevel3List> {
    List<DjJdgzNetworkLevel3List> getList(Long networkId);

    List<DiagramNodeDto> getNodeList(Long networkId);

    /**
     * The lookup takes an Integer and an id. Both are boxed, so either one may reach the SQL as
     * null.
     */
    List<DjJdgzNetworkLevel3List> getNextNode(Integer integer, Long id);

    /**
     * With no parameters, the result can depend only on the fixed mapped query.
     */
    List<DjJdgzNetworkLevel3List> getDefult();

    /**
     * Both the project id and the network id are passed, so results can be narrowed on each at
     * once.
     */
    List<DiagramNode2Dto> getAllNodeLevel3ByProject(Long projectId, Long networkId);

    List<DiagramMajorDto> getMajorList(Long id);

    List<NetworkNodeStatusDto> getNodeStatusData(Long projectNetworkId);

    JComboBoxItem[] getListBothItem(Long projectId);
}
