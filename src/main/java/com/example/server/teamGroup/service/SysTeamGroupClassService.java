/*
 * Thin service over SysTeamGroupClassDao that returns department and team combo-box items and
 * builds a lookup map between team names and ids for a department code.
 */
package com.example.server.teamGroup.service;

import com.example.client.dto.JComboBoxItem;
import com.example.client.service.BaseService;
import com.example.server.teamGroup.dao.SysTeamGroupClassDao;
import com.example.server.teamGroup.model.SysTeamGroupClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 部门、班组专业
 */
@Service
public class SysTeamGroupClassService extends BaseService<SysTeamGroupClassDao, SysTeamGroupClass> {

    public JComboBoxItem[] getDeptList() {
        return baseDao.getDeptList();
    }

    /**
     * @param deptId 部门ID，为空时返回全部班组专业
     */
    public JComboBoxItem[] getTeamList(Long deptId) {
        return baseDao.getTeamList(deptId);
    }

    public JComboBoxItem[] getList() {
        // Passes a null department, which per getTeamList's note returns every team.
        return baseDao.getTeamList(null);
    }

    /**
     * @description: 编码为 code 的部门下班组专业的名称-id Map
     * @param idToName 为 true 时 id-名称
     */
    public Map<String, String> getMapGroup(Boolean idToName, String code) {
        // An empty result gives an empty map.
        List<SysTeamGroupClass> list = baseDao.getGroupsByCode(code);
        Map<String, String> result = new HashMap<>();
        for (SysTeamGroupClass item : list) {
            // idToName is unboxed on each pass, so a null flag throws NullPointerException once
            // the list is non-empty.
            if (idToName) {
                result.put(item.getId().toString(), item.getName());
            } else {
                // In the name-to-id direction a repeated name keeps only the last id; two teams
                // named "A" with ids 1 and 2 leave just "A" to "2".
                result.put(item.getName(), item.getId().toString());
            }
        }
        return result;
    }
}
