/*
 * MyBatis mapper for DjJdgzNetworkLevel1 rows. Besides the lookups, it offers paired status
 * setters, node status data for a project, a project list for combo boxes, and delete statements
 * named for levels one to three and their list tables. A caller can therefore clear every named
 * table through this one interface, in whatever order it calls them.
 */
package com.example.server.progressTrack.dao;

import com.example.client.dto.JComboBoxItem;
import com.example.server.dao.BaseDao;
import com.example.server.progressTrack.Dto.NetworkNodeStatusDto;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DjJdgzNetworkLevel1Dao extends BaseDao<DjJdgzNetworkLevel1> {
    List<DjJdgzNetworkLevel1> getList(Long projectNetworkId);

    /**
     * Each setter takes only an id, so the value written comes from the mapped SQL. The Null
     * variant and the plain variant form a pair for each level.
     */
    void setLevel1StatusNull(Long id);

    void setLevel1Status(Long id);

    void setLevel2StatusNull(Long id);

    void setLevel2Status(Long id);

    List<NetworkNodeStatusDto> getNodeStatusData(Long projectId);

    /**
     * The result is an array of JComboBoxItem rather than a List, so rows are mapped straight into
     * combo-box entries.
     */
    JComboBoxItem[] getProjectList();

    void deleteLevel1(Long projectNetworkId);

    void deleteLevel3(Long projectNetworkId1);

    void deleteLevel3List(Long projectNetworkId2);

    void deleteLevel2(Long projectNetworkId);

    void deleteLevel2List(Long projectNetworkId1);

    void deleteLevel1List(Long projectNetworkId);

    List<DjJdgzNetworkLevel1> getListByLevel3();
}
