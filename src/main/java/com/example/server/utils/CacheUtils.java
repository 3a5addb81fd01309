/*
 * Static in-process cache of named maps, each created on its first put; nothing removes entries,
 * so they last as long as the class does.
 */
package com.example.server.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内缓存：按缓存名、键存取
 */
public class CacheUtils {
    private static final Map<String, Map<String, Object>> CACHES = new ConcurrentHashMap<>();

    public static Object get(String cache, String key) {
        Map<String, Object> map = CACHES.get(cache);
        // An unknown cache name and an unknown key both return null.
        return map == null ? null : map.get(key);
    }

    public static void put(String cache, String key, Object value) {
        // ConcurrentHashMap refuses null, so a null key or value throws NullPointerException.
        CACHES.computeIfAbsent(cache, k -> new ConcurrentHashMap<>()).put(key, value);
    }
}
