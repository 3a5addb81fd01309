/*
 * MyBatis mapper for DjJdgzNetworkLevel2 rows. Its methods are lookups by project network, a pair
 * of status setters, node status data, deletes named for levels two and three, and combo-box items
 * for a project.
 */
package com.example.server.progressTrack.dao;

import com.example.client.dto.JComboBoxItem;
import com.example.server.dao.BaseDao;
import com.example.server.progressTrack.Dto.NetworkNodeStatusDto;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DjJdgzNetworkLevel2Dao extends BaseDao<DjJdgzNetworkLevel2> {
    List<DjJdgzNetworkLevel2> getList(Long projectNetworkId);

    void setStatusNull(Long projectNetworkId);

    void setStatus(Long projectNetworkId);

    List<NetworkNodeStatusDto> getNodeStatusData(Long projectNetworkId);

    void deleteLevel3List(Long id);

    void deleteLevel3(Long id);

    void deleteLevel2List(Long id);

    void deleteLevel2(Long id);

    /**
     * The method returns a single String, so the query may yield at most one row. If it yields
     * more, MyBatis throws.
     */
    String getByNodeId(Long networkId);

    JComboBoxItem[] getLevel2List(Long projectId);
}
