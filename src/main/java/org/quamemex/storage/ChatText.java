package org.quamemex.storage;

import java.util.HashMap;

import org.json.simple.JSONObject;

/**
 * Collects key/value pairs and serializes them to JSON on demand.
 */
public class ChatText {

  /**
   * Static, so entries from all callers collect here until the next toJsonAndClear.
   */
  private static final HashMap<String, String> store = new HashMap<>();

  @SuppressWarnings("unchecked")
  public static String toJsonAndClear() {
    // The JSON is built before clearing. A repeated key keeps its last value.
    final JSONObject json = new JSONObject(store);
    store.clear();
    return json.toJSONString();
  }

  public static void putEntry(final String key, final String value) {
    store.put(key, value);
  }
}
