/*
 * Blanks group columns that repeat down a list so each group value shows only on its first row.
 * Fields are read and set by reflection through get/set plus the capitalised name, and a column is
 * nulled only when it and every outer column equal the previous row.
 */
package com.example.server.utils;

import cn.hutool.core.util.ReflectUtil;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 分组导出：某行的分组列与上一行相同（且其前面的分组列也相同）时置空，只在组的首行显示
 */
public class TreeFieldUtils {

    /**
     * @param list   数据行
     * @param fields 分组列（由外到内），按 get/set + 首字母大写的列名读写
     */
    public static void build(List<?> list, String[] fields) {
        Object[] last = new Object[fields.length];
        for (int row = 0; row < list.size(); row++) {
            Object data = list.get(row);
            boolean sameGroup = row > 0;
            for (int i = 0; i < fields.length; i++) {
                String name = StringUtils.capitalize(fields[i]);
                Object value = ReflectUtil.invoke(data, "get" + name);
                sameGroup = sameGroup && Objects.equals(value, last[i]);
                // last keeps the value read before nulling, so a third equal row still matches the
                // real value.
                last[i] = value;
                if (sameGroup) {
                    ReflectUtil.invoke(data, ReflectUtil.getMethodByName(data.getClass(), "set" + name), (Object) null);
                }
            }
        }
    }
}
