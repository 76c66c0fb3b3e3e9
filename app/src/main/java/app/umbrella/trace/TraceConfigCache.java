/*
 * Keeps an in-memory copy of the "umbrella_trace2" OrangeConfig namespace. The constructor
 * registers an UmbrellaConfigListener that reloads through loadConfigs on each update, then loads
 * once itself. getString answers from the copy with a caller fallback, and getBoolean builds on
 * getString.
 */
package app.umbrella.trace;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umbrella.link.j;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TraceConfigCache {

    public final ConcurrentHashMap configs = new ConcurrentHashMap<>();

    public TraceConfigCache() {
        String configKey = "umbrella_trace2";
        OrangeConfig.getInstance().registerListener(
                new String[]{configKey},
                new UmbrellaConfigListener(this));
        // Registering first means an update arriving during this initial load still triggers a
        // reload.
        loadConfigs(configKey);
    }

    @Nullable
    public final Boolean getBoolean(String s) {
        String boolean1 = getString(s, "");
        // Boolean.valueOf ignores case, so "TRUE" gives true while "yes" or the "empty value"
        // placeholder gives false.
        return j.a(boolean1) ? null : Boolean.valueOf(boolean1);
    }

    @NonNull
    public final String getString(@Nullable String s, @NonNull String s2) {
        if (j.a(s)) return s2;
        ConcurrentHashMap hashMap = this.configs;
        if (!hashMap.containsKey(s)) return s2;
        String string = (String) hashMap.get(s);
        // A concurrent reload can drop the key between containsKey and get, so a null here still
        // yields s2.
        return string == null ? s2 : string;
    }

    public final void loadConfigs(String namespace) {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(namespace);
        ConcurrentHashMap map = this.configs;
        // Builds the new entries apart, then swaps them in and drops stale keys, so readers never
        // see an emptied map. A null or empty config leaves the cache empty.
        Map<String, String> fresh = new HashMap<>();
        if (configs != null && !configs.isEmpty()) {
            Set<Map.Entry<String, String>> entries = configs.entrySet();
            if (!entries.isEmpty()) {
                for (Map.Entry<String, String> entry : entries) {
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    if (key == null) {
                        continue;
                    }
                    String value = entry.getValue();
                    // ConcurrentHashMap rejects null values, so a null config value is stored as
                    // the "empty value" placeholder instead of failing putAll.
                    fresh.put(key, value == null ? "empty value" : value);
                }
            }
        }
        map.putAll(fresh);
        map.keySet().retainAll(fresh.keySet());
    }
}
