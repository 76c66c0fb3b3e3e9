/*
 * Process-wide map from string keys to prefetched JSON objects, shared through the INSTANCE
 * singleton. Each method first asks InstrumentAPI.support whether the $surgeonFlag hook handles
 * its key ("1", "2" or "3"). If it does, the arguments go to surgeon$dispatch and the map is not
 * touched.
 */
package app.jsoncache3;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.ConcurrentHashMap;

public final class PrefetchDataCache {

    public static final PrefetchDataCache INSTANCE = new PrefetchDataCache();
    private static transient ISurgeon $surgeonFlag;

    public final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    public static PrefetchDataCache getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PrefetchDataCache) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    /**
     * The value comes first and the key second. An empty or null key, or a null value, is dropped
     * silently, which also keeps the ConcurrentHashMap from throwing on null.
     */
    public final void put(JSONObject jsonObject, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, str, jsonObject});
        } else if (!TextUtils.isEmpty(str) && jsonObject != null) {
            this.cache.put(str, jsonObject);
        }
    }

    public final Object remove(String str) {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the removed value, or null when the key is empty, null or absent.
        return InstrumentAPI.support(surgeon, "3") ? surgeon.surgeon$dispatch("3", new Object[]{this, str}) : !TextUtils.isEmpty(str) ? this.cache.remove(str) : null;
    }
}
