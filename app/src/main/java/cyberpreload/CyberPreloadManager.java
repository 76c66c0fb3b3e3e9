package cyberpreload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.renderer.PreProcessManager;

import java.util.Collections;

/**
 * Preloads cyber pages named by a decision task ("Cyber-Preload"): each row names the page cache
 * (cacheKey) and its scene, and the page protocol and component definitions are loaded into memory
 * off the main thread (PreProcessManager).
 */
public class CyberPreloadManager {
    private static final CyberPreloadManager INSTANCE = new CyberPreloadManager();

    public static CyberPreloadManager getInstance() {
        return INSTANCE;
    }

    /** Preloads the page of one row; a row without a cacheKey is skipped. A missing scene reads as empty. */
    public void preload(JSONObject row) {
        if (row == null) {
            return;
        }
        String cacheKey = row.getString("cacheKey");
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        String scene = row.getString("scene");
        PreProcessManager.preloadCacheAsync(cacheKey, scene == null ? "" : scene,
                Collections.<String>emptyList(), Collections.emptyList(), null);
    }
}
