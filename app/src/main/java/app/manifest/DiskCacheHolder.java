package app.manifest;

import com.taobao.pha.core.rescache.disk.IDiskCache;

/**
 * Holds the disk cache that ManifestIndexWriter writes the manifest index and entries to; null
 * while there is none, and the writer then writes nothing.
 */
public final class DiskCacheHolder {
    public volatile IDiskCache diskCache;
}
