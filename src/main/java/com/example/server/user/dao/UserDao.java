/*
 * MyBatis mapper for SysUser that adds a full list query and a single-user lookup by account.
 */
package com.example.server.user.dao;

import com.example.server.dao.BaseDao;
import com.example.server.user.model.SysUser;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 用户
 */
@Mapper
public interface UserDao extends BaseDao<SysUser> {

    List<SysUser> getList();

    SysUser getByAccount(String account);
}
