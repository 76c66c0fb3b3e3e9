/*
 * Runnable that persists a manifest index and one content entry to the holder's disk cache. It
 * writes the serialized index under a fixed key, then the given key and content, and finally
 * flushes.
 */
package app.manifest;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.rescache.disk.IDiskCache;

public final class ManifestIndexWriter implements Runnable {
    public final DiskCacheHolder cacheOwner;
    public final JSONObject manifestJson;
    public final String cacheKey;
    public final String cacheContent;

    @Override
    public final void run() {
        DiskCacheHolder diskCacheHolder = this.cacheOwner;
        // The disk cache may be absent; in that case nothing is written and no flush happens.
        if (diskCacheHolder.diskCache == null) {
            return;
        }

        diskCacheHolder.diskCache.putContentToDiskCache("pha-manifest-index",
                this.manifestJson.toJSONString());
        IDiskCache diskCache = this.cacheOwner.diskCache;
        diskCache.putContentToDiskCache(this.cacheKey, this.cacheContent);
        diskCache.flush();
    }

    public ManifestIndexWriter(DiskCacheHolder diskCacheHolder, JSONObject object, String string,
            String string2) {
        this.cacheOwner = diskCacheHolder;
        this.manifestJson = object;
        this.cacheKey = string;
        this.cacheContent = string2;
    }
}
