package com.example.server.utils;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;

import java.util.Date;

/**
 * 日期计算
 */
public class TimeUtils {

    /**
     * 两个日期相差的数量（不取绝对值）
     * @param unit day / hour / minute / second
     */
    public static Long daysBetween(Date begin, Date end, String unit) {
        // unit is upper-cased to a DateUnit name, and an unknown unit throws. The result is
        // negative when end comes before begin.
        return DateUtil.between(begin, end, DateUnit.valueOf(unit.toUpperCase()), false);
    }

    /**
     * 日期加减（天）
     * @param unit days
     */
    public static Date dateAdd(Date date, int amount, String unit) {
        return DateUtil.offsetDay(date, amount);
    }
}
