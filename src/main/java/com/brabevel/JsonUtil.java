/*
 * Wraps one shared Gson instance that turns objects into JSON and back; fromJson lets Gson's
 * JsonSyntaxException reach the caller on malformed text.
 */
package com.brabevel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * json工具类
 */

public class JsonUtil {
    public static Gson gson = new Gson();

    public static <T> String toJson(T t) {
        return gson.toJson(t);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        return gson.fromJson(json, classOfT);
    }
}
