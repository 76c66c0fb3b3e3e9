/*
 * Holds one cached value with its key, load state and absolute expiry time, plus public URL,
 * source and ratio fields that callers set.
 */
package com.alibaba.wireless.jarvan4.cache;

/**
 * @Description: 用于维护中心一个缓存Item
 */

public class CacheItem {
    /*缓存状态*/
    public static final int CACHE_LOADING = 0;
    public static final int CACHE_READY = 1;
    public static final int CACHE_INVALID = 2;
    public String sourceFrom = "";
    public String originUrl = "";
    public String decideUrl = "";
    private final int CACHE_INVALID_TIME = 900000;//15 * 60* 1000
    /*真正的数据*/
    private Object mData;
    private long timeStamp;
    private long expiredTime;
    private String key;
    /**
     * A new item starts in state 0, CACHE_LOADING, until BrateFenPool.setCache marks it ready.
     */
    private int state;
    public double ratio = 1d;

    public CacheItem(String key) {
        this.key = key;

    }

    public Object getData() {
        return mData;
    }

    public void setData(Object value) {
        this.mData = value;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    /**
     * Takes a duration, not a timestamp: called at time 1000 with 900000, it stores 901000.
     */
    public void setExpiredTime(long expiredTime) {
        this.expiredTime = System.currentTimeMillis() + expiredTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getKey() {
        return key;
    }
}
