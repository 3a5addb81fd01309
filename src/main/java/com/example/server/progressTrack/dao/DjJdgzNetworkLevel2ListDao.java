/*
 * MyBatis mapper for DjJdgzNetworkLevel2List entries. It offers map-filtered list queries, lookups
 * by first-level node and network, diagram node and major lists, delete by network id, status and
 * end-date updates, and combo-box items.
 */
package com.example.server.progressTrack.dao;

import com.example.client.dto.JComboBoxItem;
import com.example.server.dao.BaseDao;
import com.example.server.progressTrack.Dto.DiagramMajorDto;
import com.example.server.progressTrack.Dto.DiagramNode2Dto;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel2List;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DjJdgzNetworkLevel2ListDao extends BaseDao<DjJdgzNetworkLevel2List> {
    List<DjJdgzNetworkLevel2List> getList(Long projectId);

    /**
     * Callers pass all of their criteria in one map, and the mapped statement reads the keys it
     * needs.
     */
    List<DjJdgzNetworkLevel2List> getListStatus(Map<String, Object> stringObjectMap);

    //获取触发预期天数
    Integer getAdventDays(Long id);

    /**
     * The advent, expire, completion and overdue-completion queries take the same kind of criteria
     * map. Only the mapped SQL sets them apart.
     */
    List<DjJdgzNetworkLevel2List> getListAdvent(Map<String, Object> stringObjectMap);

    List<DjJdgzNetworkLevel2List> getListExpire(Map<String, Object> stringObjectMap);

    List<DjJdgzNetworkLevel2List> getListCompletion(Map<String, Object> stringObjectMap);

    List<DjJdgzNetworkLevel2List> getListOverdueCompletion(Map<String, Object> stringObjectMap);


    List<DjJdgzNetworkLevel2List> getByLevel1Node(Long id);

    List<DiagramNode2Dto> getNodeList(Long networkId);

    List<DiagramMajorDto> getMajorList(Long projectId);

    void deleteByNetworkId(Long projectNetworkId);

    void setStatus(Long nodeId, Integer status, String remark, Boolean isZC);

    /**
     * The end date travels as a String, not a Date, so any parsing or format conversion is left to
     * the SQL.
     */
    void updateData(Long nodeId, String endDate);

    JComboBoxItem[] getNode(Long id);
}
