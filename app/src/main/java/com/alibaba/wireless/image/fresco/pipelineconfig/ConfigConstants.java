/*
 * Cache limits: a fixed 40 MB of disk, and memory at a quarter of the maximum heap, for example 64
 * MB on a 256 MB heap.
 */
package com.alibaba.wireless.image.fresco.pipelineconfig;

public class ConfigConstants {
    /**
     * 最大磁盘空间
     */
    public static final int MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024;

    /**
     * 最大堆空间，转int
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();

    /**
     * 最大内存空间
     */
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;
}
