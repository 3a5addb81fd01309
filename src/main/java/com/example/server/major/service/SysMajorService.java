/*
 * Spring service for majors that mostly forwards to SysMajorDao and adds two small transforms: the
 * next sort number, and an id/name lookup map built from the filtered list.
 */
package com.example.server.major.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.example.client.service.BaseService;
import com.example.server.major.dao.SysMajorDao;
import com.example.server.major.model.SysMajor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 专业管理
 */
@Service
public class SysMajorService extends BaseService<SysMajorDao, SysMajor> {

    /**
     * 查询最大序号
     * @return
     */
    public int selectMaxSort(){
        // The next sort value is one above the stored maximum, e.g. a maximum of 7 returns 8.
        int maxCode = baseDao.selectMaxSort();
        return maxCode + 1;
    }

    /**
     * 是否有相同专业
     * @param name,productId
     */
    public Integer exitsSameMajorByProductId(Long id, String name, Long productId){
        return baseDao.exitsSameMajorByProductId(id, name, productId);
    }

    /**
     * @describe 列表数据
     */
    public List<SysMajor> getList(String modelId, String shipId, String projectId) {
        List<SysMajor> list = baseDao.getList(modelId, shipId, projectId);
        return list;
    }

    /**
     * @description: 获取所有名称-id的Map
     * @param idToName
     * @param modelId
     */
    public Map<String, String> getMapMajor(Boolean idToName, String modelId, String shipId, String projectId) {
        // Runs the same query as getList with the same three filters, so the map holds exactly the
        // majors that list would return.
        List<SysMajor> list = baseDao.getList(modelId, shipId, projectId);
        Map<String, String> result = new HashMap<>();
        for (SysMajor item : list) {
            // True maps id text to name, e.g. 12 -> "Hull"; false reverses it to "Hull" -> "12".
            // In the reversed map, majors that share a name collapse to one key, and the later one
            // in list order wins.
            if (idToName == true) {
                result.put(item.getId().toString(), item.getName());
            } else {
                result.put(item.getName(), item.getId().toString());
            }
        }
        return result;
    }

    /**
     * 根据productId和专业名称获取专业
     * @param name
     * @param productId
     * @return
     */
    public SysMajor selectByNameAndProductId(String name, Long productId){
        // Matches on the name and product_id columns; MyBatis-Plus selectOne returns null when
        // nothing matches and expects at most one matching row.
        return baseDao.selectOne(new QueryWrapper<SysMajor>().eq("name", name).eq("product_id", productId));
    }

    /**
     * 根据专业名称获取相应id
     * @param majorName
     * @return
     */
    public Long getIdByMajorName(String majorName){
        return baseDao.getIdByMajorName(majorName);
    }


    /**
     * 是否有同名专业
     * @param name
     * @return
     */
    public int isMajorNameExistsSysh(String name){
        return baseDao.isMajorNameExistsSysh(name);
    }


    /**
     * 根据名称获取专业
     * @param name
     * @return
     */
    public SysMajor getMajorByNameSysh( String name){
        return baseDao.getMajorByNameSysh(name);
    }


    /**
     * @describe Sysh专业列表数据
     */
    public List<SysMajor> getSyshMajorSelect() {
        List<SysMajor> list = baseDao.getSyshMajorSelect();
        return list;
    }



}
