/*
 * Thin wrapper over one shared Gson instance.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON 工具（Gson）：对象解析为 LinkedTreeMap，数字解析为 Double
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        // The TypeToken carries the full generic type, e.g. HashMap<String, Object>, which a plain
        // Class argument would lose.
        return gson.fromJson(json, typeToken.getType());
    }
}
