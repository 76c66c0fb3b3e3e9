/*
 * Keeps NetResult objects in an in-memory LruCache that is created on first use. Its capacity
 * comes from getSize(), and each entry is weighed by the length of its byte data. putCache refuses
 * other value types, and getCache ignores the second-level flag.
 */
package com.alibaba.wireless.mx.cache;

import android.content.Context;
import android.util.LruCache;

import com.alibaba.wireless.net.NetResult;

public class MemCacheImpl extends ACacheSupport{

    private LruCache<String, NetResult> mMemCache;

    public MemCacheImpl(Context context, String cacheDir, long size, long time) {
        super(context, cacheDir, size, time);
    }

    @Override
    public void lazyInit() {
        if(!inited){
            // getSize() is cast to int and shares units with sizeOf. A result with byte data
            // weighs its length in bytes, while one without data falls back to LruCache's default
            // weight of 1.
            mMemCache = new LruCache<String, NetResult>((int) getSize()){
                @Override
                protected int sizeOf(String key, NetResult value) {
                    if(value != null && value.getBytedata() != null && value.getBytedata().length > 0){
                        return value.getBytedata().length;
                    }
                    return super.sizeOf(key, value);
                }
            };
            inited = true;
        }
    }

    @Override
    public boolean putCache(String cacheKey, Object cache) {
        if(!inited){
            lazyInit();
        }
        // instanceof is already false for null. A null key makes LruCache.put throw.
        if(cache != null && cache instanceof NetResult){
            mMemCache.put(cacheKey, (NetResult) cache);
            return true;
        }
        return false;
    }

    @Override
    public Object getCache(String cacheKey) {
        if(!inited){
            lazyInit();
        }
        return mMemCache.get(cacheKey);
    }

    @Override
    public Object getCache(String cacheKey, boolean onSecondLevel) {
        return getCache(cacheKey);
    }

    @Override
    public boolean removeCache(String cacheKey) {
        if(!inited){
            lazyInit();
        }
        mMemCache.remove(cacheKey);
        // Reports true whether or not the key was present.
        return true;
    }

    @Override
    public void clear() {
        if(!inited){
            lazyInit();
        }
        mMemCache.evictAll();
    }

    @Override
    public long size() {
        if(!inited){
            lazyInit();
        }
        // LruCache.size() is the sum of sizeOf weights, not the number of entries.
        return mMemCache.size();
    }
}
