package com.example.server.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.springframework.stereotype.Repository;

/**
 * 基础dao
 */
@Repository
public interface BaseDao<T> extends BaseMapper<T> {

}
