/*
 * Reads "intentEntityInfo" from a raw map, returning fallback only when that key is absent.
 */
package app.intent2;

import java.util.Map;

import org.json.JSONObject;

public final class IntentEntityResolver {
    public static Object getIntentEntityInfo(Map map, JSONObject fallback) {
        return map.getOrDefault("intentEntityInfo", fallback);
    }
}
