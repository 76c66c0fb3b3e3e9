/*
 * Per-page cache switches keyed by urlKey; in this code PackageCache calls only
 * enablePrePutDiskCacheToMemory, passing the literal "true".
 */
package com.taobao.pha.core.rescache;

public interface IResCacheConfig {
    String resCacheRequestHost(String urlKey);

    boolean enableWithDiskCache(String urlKey);

    boolean enableLocalResourceParallel(String urlKey);

    boolean enableRemoteResourceParallel(String urlKey);

    /**
     * 是否将从磁盘中读取的资源缓存到内存
     */
    boolean enablePrePutDiskCacheToMemory(String urlKey);

}
