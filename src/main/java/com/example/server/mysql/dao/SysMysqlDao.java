/*
 * MyBatis mapper that runs caller-supplied SQL: check returns result rows as column-to-value maps,
 * execute returns nothing, and getIdUpdateDateList returns IDUpdateDateDto rows for a given table
 * name.
 */
package com.example.server.mysql.dao;

import com.example.server.DataSync.dto.IDUpdateDateDto;
import com.example.server.dao.BaseDao;
import com.example.server.mysql.model.SysMysql;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SysMysqlDao extends BaseDao<SysMysql> {
    List<Map<String, Object>> check(@Param("sql") String sql);

    void execute(@Param("sql") String sql);

    List<IDUpdateDateDto> getIdUpdateDateList(String tableName);

}
