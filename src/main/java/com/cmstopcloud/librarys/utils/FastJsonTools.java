package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;

/**
 * fastjson in three calls; each throws fastjson's runtime exception on bad input.
 */
public class FastJsonTools {

    /** The object as JSON, its fields read through its getters. */
    public static String createJsonString(Object value) {
        return JSON.toJSONString(value);
    }

    /** The JSON object's top-level keys and values; null for a null or empty string. */
    public static HashMap<String, Object> createJsonToHashMap(String json) {
        // The anonymous subclass keeps HashMap<String, Object> at runtime, which a plain class
        // literal cannot.
        return JSON.parseObject(json, new TypeReference<HashMap<String, Object>>() {
        });
    }

    /** The JSON parsed into a bean of the class; null for a null or empty string. */
    public static <T> T createJsonBean(String json, Class<T> cls) {
        // The class literal fixes the bean type the JSON is read into.
        return JSON.parseObject(json, cls);
    }
}
