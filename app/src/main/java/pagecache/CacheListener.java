/*
 * Wraps a network listener for page-protocol requests. Each result goes to the wrapped listener
 * first. Then a successful result is stored in PageProtocolCache.responseCache under the request's
 * sceneName, so a later fetchPage for that scene can answer from the cache.
 */
package pagecache;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class CacheListener implements NetDataListener {
    public final NetDataListener listener;
    public final HashMap<String, String> map;

    public CacheListener(HashMap map, NetDataListener listener) {
        this.listener = listener;
        this.map = map;
    }

    @Override
    public final void onDataArrive(@Nullable NetResult result) {
        if (listener != null) {
            listener.onDataArrive(result);
        }

        // The wrapped listener may be null, as in a background refresh, and the result is still
        // cached. An empty sceneName is skipped so that nothing is stored under an empty key.
        if (result==null||!result.isApiSuccess() || map.get("sceneName")==null) {
            return;
        }

        String sceneName = map.get("sceneName");
        if(sceneName.length()>0){
            PageProtocolCache.responseCache.put(sceneName, result);
        }
    }

    @Override
    public final void onProgress(@Nullable String status, int precent, int max) {
    }
}
