/*
 * Declares cache operations: report memory and file cache sizes, and clear either cache or both.
 */
package com.alibaba.wireless.image.fresco.cahce;

public interface ICacheManager {
    public long getCacheSize();

    public long getFileCacheSize();

    public void clearMemoryCache();

    public void clearFileCache();

    public void clearAllCache();


}
