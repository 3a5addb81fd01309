/*
 * Supplies a new Long id from hutool's snowflake ID generator.
 */
package com.example.client.utils;

import cn.hutool.core.util.IdUtil;

/**
 * 生成记录ID（雪花算法）
 */
public class UUIDUtil {

    public static Long generateId() {
        return IdUtil.getSnowflakeNextId();
    }
}
