/*
 * Supplies encoded memory cache limits scaled to the heap. The cache and eviction-queue byte
 * limits share one value, entry counts stay at Integer.MAX_VALUE, and one entry may use an eighth
 * of the total.
 */
package com.alibaba.wireless.image.fresco.pipelineconfig;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * 获取csem缓存数量大小配置
 */
public class AlibabaEncodedMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

	//evicted过后的最大缓存
    private static final int MAX_EVICTION_QUEUE_ENTRIES = 2147483647;
    //最大缓存数
    private static final int MAX_CACHE_ENTRIES = 2147483647;

	@Override
	public MemoryCacheParams get() {
		final int maxCacheSize=getMaxCacheSize();
		final int maxCacheEntrySize=maxCacheSize/8;
		return new MemoryCacheParams(
				maxCacheSize,//内存缓存的最大值(以字节为单位)
				MAX_CACHE_ENTRIES,
				maxCacheSize,//待回收队列的最大值(以字节为单位)
				MAX_EVICTION_QUEUE_ENTRIES,
				maxCacheEntrySize);//单个元素的最大值(以字节为单位)
	}
	
	/**
     * 获取可用的内存缓存最大值。
     *
     * @return 可用的内存缓存最大值。
     */
    private int getMaxCacheSize() {
        // Clamps the long heap size before the int cast. Example: a 24 MB heap falls in the middle
        // band, giving a 2 MB cache and a 256 KB per-entry limit.
        int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        if (maxMemory < 16777216) { //16M
            return 1 * 1048576;
        } else if (maxMemory < 33554432) {  //32M
            return 2 * 1048576;
        } else {
            return 4 * 1048576;
        }
    }
}
