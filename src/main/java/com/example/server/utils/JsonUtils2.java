/*
 * Reads and writes values in nested hutool JSONObjects addressed by an array of keys, one key per
 * level.
 */
package com.example.server.utils;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

/**
 * 按路径段读写 hutool JSON
 */
public class JsonUtils2 {

    /**
     * 取路径上的值，路径不存在时返回 null
     */
    public static Object getJsonValueByPath(JSONObject json, String[] path) {
        Object current = json;
        for (String key : path) {
            // Returns null as soon as a step is not an object, including when a key in the middle
            // is missing; an empty path returns json itself.
            if (!(current instanceof JSONObject)) {
                return null;
            }
            current = ((JSONObject) current).get(key);
        }
        return current;
    }

    /**
     * 设置路径上的值，缺少的中间对象自动创建
     */
    public static void setJsonValueByPath(JSONObject json, String[] path, Object value) {
        JSONObject current = json;
        for (int i = 0; i < path.length - 1; i++) {
            Object next = current.get(path[i]);
            // A missing intermediate key, or one holding a non-object, is replaced with a new
            // empty object; path {"a","b"} on {} gives {"a":{"b":value}}.
            if (!(next instanceof JSONObject)) {
                next = new JSONObject();
                current.set(path[i], next);
            }
            current = (JSONObject) next;
        }
        // The path needs at least one key, since the last key is read from path.length - 1.
        current.set(path[path.length - 1], value);
    }

    /**
     * 在路径指向的数组中，找到 matchKey 等于 matchValue 的元素，设置其 setKey
     */
    public static void setArrJsonValueByPath(JSONObject json, String[] path, String matchKey, Object matchValue, String setKey, Object value) {
        Object array = getJsonValueByPath(json, path);
        // Does nothing when the path is missing or does not point to an array.
        if (!(array instanceof JSONArray)) {
            return;
        }
        for (Object item : (JSONArray) array) {
            // Every matching element is updated, not just the first; matchValue must be non-null,
            // and equals is type-sensitive, so an Integer 1 does not match a Long 1.
            if (item instanceof JSONObject && matchValue.equals(((JSONObject) item).get(matchKey))) {
                ((JSONObject) item).set(setKey, value);
            }
        }
    }
}
