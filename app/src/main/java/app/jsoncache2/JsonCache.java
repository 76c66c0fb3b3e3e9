package app.jsoncache2;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Static JSON cache store.
 * <p>
 * 单例的静态缓存，简单放一份{@link ConcurrentHashMap}缓存Json
 */
public final class JsonCache {

    // Hot-patch hook, looked up by name by the Surgeon runtime
    private static transient ISurgeon $surgeonFlag;

    /**
     * Singleton of {@link JsonCache}
     *
     * <p>
     *     单例<code>instance</code>，多线程使用加上内存屏障<code>volatile</code>
     */
    public static volatile JsonCache instance;

    /**
     * Keys and values are never null here, since ConcurrentHashMap rejects null and put skips such
     * pairs.
     */
    public final ConcurrentHashMap<String,JSONObject> cache = new ConcurrentHashMap<>();

    public static JsonCache getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        // When a patch is installed for this method, it fully replaces the body below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (JsonCache) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Double-checked locking; the volatile field makes sure a second thread never sees a
        // half-built instance.
        if (instance == null) {
            synchronized (JsonCache.class) {
                if (instance == null) {
                    instance = new JsonCache();
                }
            }
        }
        return instance;
    }

    /**
     * Get {@link JSONObject} from cache
     *
     * @param url cache key.
     * @return 从缓存中获取返回{@link JSONObject}，如果不存在或key为<code>null</code>返回<code>null</code>。
     */
    @Nullable
    public JSONObject get(@Nullable String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (JSONObject) surgeon.surgeon$dispatch("3", new Object[]{this, url});
        }
        // ConcurrentHashMap.get throws on a null key, so null is answered here instead.
        return url == null ? null : cache.get(url);
    }

    /**
     * Put {@link JSONObject} to cache
     *
     * @param url cache key.
     * @param body 缓存的数据
     */
    public void put(@Nullable String url, @Nullable JSONObject body) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url, body});
            return;
        }
        // A null url or body is dropped without error, which keeps the map free of nulls.
        if (body != null && url != null) {
            cache.put(url, body);
        }
    }
}
