package com.alibaba.wireless.mx.cache.chocolate;

/**
 * 在性能要求很高的时候，慎用此接口；
 *
 */
public interface CacheStatistics {
    /**
     * 读性能
     * @param readCost 读取花费的时间;
     */
    public void readPerformace(long readCost);
    /**
     * 写性能
     * @param writeCost 写入花费的时间
     * @param size 写入数据的大小；
     */
    public void writePerformace(long writeCost, long size);
    /**
     * 命中率
     * @param isHit
     */
    public void hitProportion(boolean isHit);
    
}
