/*
 * Wraps one of two deferred operations in a Runnable so it can run later: finishing a network
 * stream listener, or storing an entry in an ExposureCache. The constructor chosen sets kind, and
 * run uses kind to pick the operation and to cast the shared target and value fields back to their
 * types.
 */
package ai.util;

import android.text.TextUtils;

import com.alibaba.wireless.net.stream.NetStreamDataListener;
import com.alibaba.wireless.net.stream.NetStreamFinishEvent;

import chatcache.ExposureCache;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;
    public final String key;

    public DeferredAction(NetStreamDataListener target, NetStreamFinishEvent value, String key) {
        this.kind = 0;
        this.target = target;
        this.value = value;
        this.key = key;
    }

    public DeferredAction(ExposureCache target, String key, Object value) {
        this.kind = 1;
        this.target = target;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String key = this.key;
        Object value = this.value;
        Object target = this.target;
        switch (kind) {
            // Kind 0 replays the finish event to the listener together with the stored key.
            case 0:
                ((NetStreamDataListener) target).onFinish((NetStreamFinishEvent) value, key);
                return;
            default:
                ExposureCache exposureCache = (ExposureCache) target;
                // Kind 1 writes value under key into the cache map, and skips null or empty keys
                // so no blank entry is stored.
                if (!TextUtils.isEmpty(key)) {
                    exposureCache.entries.put(key, value);
                    return;
                }
                return;
        }
    }
}
