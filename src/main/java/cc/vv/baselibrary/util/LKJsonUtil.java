package cc.vv.baselibrary.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON helpers over Gson.
 */
public class LKJsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * Object to JSON text; null fields are left out.
     */
    public static String objConversionJsonString(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * Top-level members of a JSON object as a map: strings stay String, numbers keep their written
     * form (1 stays 1, not 1.0), booleans become Boolean, nested values stay JsonElement. Empty or
     * non-object text gives an empty map.
     */
    public static Map<String, Object> parseJsonToMap(String json) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (json == null || json.trim().isEmpty()) {
            return map;
        }
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            return map;
        }
        JsonObject obj = root.getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) {
                continue;
            }
            if (v.isJsonPrimitive()) {
                JsonPrimitive p = v.getAsJsonPrimitive();
                if (p.isBoolean()) {
                    map.put(e.getKey(), p.getAsBoolean());
                } else if (p.isNumber()) {
                    map.put(e.getKey(), p.getAsNumber());
                } else {
                    map.put(e.getKey(), p.getAsString());
                }
            } else {
                map.put(e.getKey(), v);
            }
        }
        return map;
    }
}
