package com.example.server.major.dao;

import com.example.server.dao.BaseDao;
import com.example.server.major.model.SysMajor;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 专业管理
 */
@Mapper
public interface SysMajorDao extends BaseDao<SysMajor> {

    /**
     * @describe 分页数据
     */
    List<SysMajor> page(Map<String, Object> params);

    /**
     * 查询最大序号
     * @return
     */
    int selectMaxSort();

    /**
     * 判断是否有相同专业
     * @param id
     * @param name
     */
    Integer exitsSameMajorByProductId(@Param("id") Long id, @Param("name") String name, @Param("productId")Long productId);

    /**
     * @describe 列表数据
     */
    List<SysMajor> getList(@Param("modelId") String modelId, @Param("shipId") String shipId, @Param("projectId") String projectId);

    /**
     * @description: 查询二级专业
     * @param parentId
     */
    List<SysMajor> sysMajorChildren(@Param("parentId")Long parentId);

    /**
     * 根据专业名称获取相应id
     * @param majorName
     * @return
     */
    Long getIdByMajorName(@Param("majorName")String majorName);


    /**
     * 是否有同名专业
     * @param name
     * @return
     */
    public int isMajorNameExistsSysh(@Param("name")String name);

    /**
     * 根据名称获取专业
     * @param name
     * @return
     */
    public SysMajor getMajorByNameSysh(@Param("name")String name);

    /**
     * 获取Sysh-select列表数据
     * @return
     */
    List<SysMajor> getSyshMajorSelect();
}
