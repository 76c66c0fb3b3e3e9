// Stand-in for the mtop SDK class mtopsdk.common.util.ConfigStoreManager: key/value config kept in
// SharedPreferences (store name, key prefix, key).
package mtopsdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class ConfigStoreManager {
    private static final ConfigStoreManager INSTANCE = new ConfigStoreManager();

    public static ConfigStoreManager getInstance() {
        return INSTANCE;
    }

    private static String key(String prefix, String key) {
        return (prefix == null ? "" : prefix) + key;
    }

    public boolean saveConfigItem(Context context, String store, String prefix, String key, String value) {
        if (context == null || store == null || key == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(store, Context.MODE_PRIVATE);
        return sp.edit().putString(key(prefix, key), value).commit();
    }

    public String getConfigItem(Context context, String store, String prefix, String key) {
        if (context == null || store == null || key == null) {
            return null;
        }
        return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key(prefix, key), null);
    }

    public boolean removeConfigItem(Context context, String store, String prefix, String key) {
        if (context == null || store == null || key == null) {
            return false;
        }
        return context.getSharedPreferences(store, Context.MODE_PRIVATE).edit().remove(key(prefix, key)).commit();
    }

    /** The items whose key starts with the prefix, keyed without it. */
    public Map<String, String> getAllConfigItemsByPrefix(Context context, String store, String prefix) {
        Map<String, String> result = new HashMap<String, String>();
        if (context == null || store == null) {
            return result;
        }
        String p = prefix == null ? "" : prefix;
        for (Map.Entry<String, ?> e : context.getSharedPreferences(store, Context.MODE_PRIVATE).getAll().entrySet()) {
            if (e.getKey().startsWith(p) && e.getValue() != null) {
                result.put(e.getKey().substring(p.length()), String.valueOf(e.getValue()));
            }
        }
        return result;
    }
}
