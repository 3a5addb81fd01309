/*
 * MyBatis mapper for DjJdgzNetworkLevel3 rows. It provides lookups by project network and node,
 * node status data, deletes for level three and its list table, combo-box items for a project, and
 * a delete narrowed by team group.
 */
package com.example.server.progressTrack.dao;

import com.example.client.dto.JComboBoxItem;
import com.example.server.dao.BaseDao;
import com.example.server.progressTrack.Dto.NetworkNodeStatusDto;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel3;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DjJdgzNetworkLevel3Dao extends BaseDao<DjJdgzNetworkLevel3> {
    List<DjJdgzNetworkLevel3> getList(Long projectNetworkId);

    List<NetworkNodeStatusDto> getNodeStatusData(Long projectNetworkId);

    void deleteLevel3(Long id);

    void deleteLevel3List(Long id);

    /**
     * This method returns a list, while the same-named level-two method returns a single String.
     */
    List<DjJdgzNetworkLevel3> getByNodeId(Long id);

    JComboBoxItem[] getListByLevel1(Long projectId);

    /**
     * The delete is narrowed by two values, the network id and a string argument.
     */
    void deleteByTeamGroup(Long projectNetworkId, String str);
}
