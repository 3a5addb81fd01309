/*
 * MyBatis mapper for DjJdgzNetworkLevel1List entries. It covers filtered lookups, diagram nodes
 * for a project, status updates, bulk delete by id and combo-box items.
 */
package com.example.server.progressTrack.dao;

import com.example.client.dto.JComboBoxItem;
import com.example.server.dao.BaseDao;
import com.example.server.progressTrack.Dto.DiagramNodeDto;
import com.example.server.progressTrack.model.DjJdgzNetworkLevel1List;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DjJdgzNetworkLevel1ListDao extends BaseDao<DjJdgzNetworkLevel1List> {
    /**
     * The filter values arrive in a map, and the mapped statement reads them by key.
     */
    List<DjJdgzNetworkLevel1List> getList(Map<String, Object> stringObjectMap);

    List<DjJdgzNetworkLevel1List> getListStatus(Long id, String nodeTypeId);

    List<DiagramNodeDto> getNodeList(Long projectId);

    /**
     * With several unannotated parameters, MyBatis binds them by positional names unless actual
     * parameter names are enabled.
     */
    void setStatus(Long nodeId, Integer status, String remark, Boolean isZC);

    void deleteAll(Long id);

    JComboBoxItem[] getNode(Long id);

}
