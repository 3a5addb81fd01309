/*
 * MyBatis mapper for ProjectNetworkDiagram DTOs. It adds one list query, driven by a parameter
 * map, to the inherited BaseDao operations.
 */
package com.example.server.progressTrack.dao;

import com.example.server.dao.BaseDao;
import com.example.server.progressTrack.Dto.ProjectNetworkDiagram;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ProjectNetworkDiagramDao extends BaseDao<ProjectNetworkDiagram> {
    /**
     * The params map carries the filter keys, and the mapped statement reads them by name.
     */
    List<ProjectNetworkDiagram> getList(Map<String, Object> params);
}
