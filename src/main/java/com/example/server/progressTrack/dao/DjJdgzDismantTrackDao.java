/*
 * MyBatis mapper for DjJdgzDismantTrack that adds nothing to the operations it inherits from
 * BaseDao.
 */
package com.example.server.progressTrack.dao;

import com.example.server.dao.BaseDao;
import com.example.server.progressTrack.model.DjJdgzDismantTrack;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DjJdgzDismantTrackDao extends BaseDao<DjJdgzDismantTrack> {
}
