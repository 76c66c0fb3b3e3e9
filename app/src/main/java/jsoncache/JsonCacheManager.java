package jsoncache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.ApplicationHolder;

import java.util.concurrent.ConcurrentHashMap;

/**
 * JSON values kept under a key: in memory, and as JSON text in the app's preferences so they
 * outlive the process. Saving again under a key replaces the value; saving null removes it.
 */
public final class JsonCacheManager {
    private static final String PREFS = "json_cache";
    private static final JsonCacheManager INSTANCE = new JsonCacheManager();

    private final ConcurrentHashMap<String, JSONObject> values = new ConcurrentHashMap<>();

    private JsonCacheManager() {
    }

    public static JsonCacheManager getInstance() {
        return INSTANCE;
    }

    public void save(JSONObject value, String key) {
        if (key == null) {
            return;
        }
        Application app = ApplicationHolder.getApplication();
        SharedPreferences prefs = app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (value == null) {
            values.remove(key);
            if (prefs != null) {
                prefs.edit().remove(key).apply();
            }
            return;
        }
        values.put(key, value);
        if (prefs != null) {
            prefs.edit().putString(key, value.toJSONString()).apply();
        }
    }
}
