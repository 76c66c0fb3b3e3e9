/*
 * Abstract base for IMCache implementations that stores the context, name, size value and a time
 * value, exposing them through getters for subclasses to use.
 */
package com.alibaba.wireless.mx.cache;

import android.content.Context;

public abstract class ACacheSupport implements IMCache {

    private final String mName;
    private final long mSize;
    private final Context mContext;
    /**
     * Not final, unlike the other fields, because setTime can replace it after construction.
     */
    private long mTime;

    public ACacheSupport(Context context, String name, long size, long time) {
        mContext = context;
        mName = name;
        mSize = size;
        mTime = time;
    }

    public String getName() {
        // Prefixes the stored name, so "img" yields "1688cache_img".
        return "1688cache_" + mName;
    }

    public long getSize() {
        return mSize;
    }

    public Context getContext() {
        return mContext;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    /**
     * 是否初始化
     */
    boolean inited = false;
}
