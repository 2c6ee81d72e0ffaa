/*
 * Wraps one shared Gson instance for single objects, lists and serialisation.
 */
package com.fenvenor.haoche.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to and from objects; unreadable JSON gives null (an empty list for lists).
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // Any Gson runtime failure, such as malformed JSON or a type mismatch, becomes null; a
            // null input also gives null from Gson.
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            // The top level must be a JSON array; an object or invalid text throws and is caught
            // below.
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(GSON.fromJson(element, cls));
            }
        } catch (RuntimeException e) {
            // Cleared so that one bad element gives an empty list instead of the elements parsed
            // before it.
            list.clear();
        }
        return list;
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
