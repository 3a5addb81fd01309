/*
 * MyBatis mapper for DjJdgzTrackRecord entries. It covers lookups by network, node type and node,
 * node history, per-project StatistReportsDto rows, prompts for a user, filtered detail and
 * summary queries, and a track count.
 */
package com.example.server.progressTrack.dao;

import com.example.server.dao.BaseDao;
import com.example.server.progressTrack.Dto.StatistReportsDto;
import com.example.server.progressTrack.model.DjJdgzTrackRecord;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DjJdgzTrackRecordDao extends BaseDao<DjJdgzTrackRecord> {
    List<DjJdgzTrackRecord> getList(Long networkId, Integer nodeTypeId, Long nodeId);

    List<DjJdgzTrackRecord> getHistory(Long nodeId);

    List<StatistReportsDto> getReport(Long projectId);

    /**
     * Here status is a primitive int, so it can never be null, unlike the boxed status in the
     * filtered queries.
     */
    List<DjJdgzTrackRecord> prompt(Long projectId,int status, Long userId);

    /**
     * getdata and getSummaryData take the same eight filters, and every one is an object type that
     * may be passed as null.
     */
    List<DjJdgzTrackRecord> getdata(String teamgroupId, Long level1NetworkId, Long level3NetworkId, Long level3NodeId, Integer status, Date beginDate, Date endDate, Integer hasDelayRisk);

    List<DjJdgzTrackRecord> getSummaryData(String teamgroupId, Long level1NetworkId, Long level3NetworkId, Long level3NodeId, Integer status, Date beginDate, Date endDate, Integer hasDelayRisk);

    /**
     * The boxed Integer return is null when the query yields no row.
     */
    Integer getTrackNum(Long projectId);
}
