/*
 * MyBatis mapper for SysOss, inheriting BaseDao's operations and adding a list query filtered by
 * business id and type.
 */
package com.example.server.sysOss.dao;

import com.example.server.dao.BaseDao;
import com.example.server.sysOss.model.SysOss;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 附件
 */
@Mapper
public interface SysOssDao extends BaseDao<SysOss> {

    List<SysOss> getList(Long busiId, String busiType);
}
