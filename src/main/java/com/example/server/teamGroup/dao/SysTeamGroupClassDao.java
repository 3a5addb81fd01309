/*
 * MyBatis mapper for departments and teams that adds combo-box item queries for departments and
 * for the teams of one department, plus a lookup of groups by department code.
 */
package com.example.server.teamGroup.dao;

import com.example.client.dto.JComboBoxItem;
import com.example.server.dao.BaseDao;
import com.example.server.teamGroup.model.SysTeamGroupClass;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 部门、班组专业
 */
@Mapper
public interface SysTeamGroupClassDao extends BaseDao<SysTeamGroupClass> {

    JComboBoxItem[] getDeptList();

    JComboBoxItem[] getTeamList(Long deptId);

    List<SysTeamGroupClass> getGroupsByCode(String code);
}
