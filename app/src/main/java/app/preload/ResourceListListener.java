/*
 * Copies each downloaded resource, already converted to text, into the shared TextCacheManager
 * under its own key. The raw download callback does nothing.
 */
package app.preload;

import android.text.TextUtils;

import com.alibaba.wireless.container.res.IResListDownloadListener;

import app.textcache.TextCacheManager;

import java.util.Map;
import java.util.Set;

public final class ResourceListListener implements IResListDownloadListener<String> {
    @Override
    public void onResourceListDownload(Map<String, String> list) {}

    @Override
    public void onResourceListConverted(Map<String, String> cache) {
        if (cache == null) {
            return;
        }
        Set<String> keys = cache.keySet();
        for (String key : keys) {
            String value = cache.get(key);
            // Null or empty text is skipped, so no put is made for that key.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            TextCacheManager.instance.put(key, value);
        }
    }
}
