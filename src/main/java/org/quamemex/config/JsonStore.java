/*
 * Collects string key/value pairs in one static map shared by all callers. toJsonString serializes
 * the pending pairs and empties the map, so each call returns only the pairs put since the
 * previous call.
 */
package org.quamemex.config;

import java.util.HashMap;

import org.json.simple.JSONObject;

public class JsonStore {

    private static final HashMap<String, String> cache = new HashMap<String, String>();

    public static String toJsonString() {
        final JSONObject json = new JSONObject(cache);

        cache.clear();
        return json.toJSONString();
    }

    public static void put(String key, String value) {
        cache.put(key, value);
    }

}
