/*
 * MyBatis mapper for DjJdgzHandover records that adds one lookup by project network id to the
 * operations inherited from BaseDao.
 */
package com.example.server.progressTrack.dao;

import com.example.server.dao.BaseDao;
import com.example.server.progressTrack.model.DjJdgzHandover;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DjJdgzHandoverDao extends BaseDao<DjJdgzHandover> {
    /**
     * The query text is bound through MyBatis rather than written here, so the id's meaning
     * depends on that statement.
     */
    List<DjJdgzHandover> getList(Long projectNetworkId);
}
