/*
 * Helpers that read one value from JSON, either from a parsed object or by first parsing a string.
 * Each returns null instead of throwing when parsing fails or the key is absent, and prints the
 * stack trace.
 */
package com.selvelor.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * 从json对象中取出key对应的字符串
     *
     * @param str
     * @param jo
     * @return
     */
    public static String changeJsonStringToList(String str, JSONObject jo) {
        // Returns the key's value as a plain string; no list is built.
        String listString = null;
        try {
            listString = jo.getString(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listString;
    }

    /**
     * Parses the whole string on every call, and the key's value must be a JSON object.
     */
    public static JSONObject getJsonObjectFromKey(String key, String json) {
        JSONObject object = null;
        JSONObject jo;
        try {
            jo = new JSONObject(json);
            object = jo.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static String getJsonStringFromKey(String key, String json) {
        String string = null;
        JSONObject jo;
        try {
            jo = new JSONObject(json);
            string = jo.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }
}
