/*
 * Wraps another IMCache and forwards each call to it. Any Throwable is caught, its stack trace is
 * printed, and a neutral result is returned instead: false for writes and removals, null for
 * reads, 0 for size. getReal returns the wrapped cache itself, whose calls are not guarded.
 */
package com.alibaba.wireless.mx.cache;

public class SafeCache implements IMCache {

    private IMCache mCache;

    /**
     * A null cache here makes every call throw a NullPointerException, which is then caught and
     * turned into the neutral result.
     */
    public SafeCache(IMCache cache){
        mCache = cache;
    }

    @Override
    public void lazyInit() {
        try {
            mCache.lazyInit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean putCache(String cacheKey, Object cache) {
        try {
            return  mCache.putCache(cacheKey, cache);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Object getCache(String cacheKey) {
        // Routed through the two-argument form with onSecondLevel false, so the same catch guards
        // it.
        return getCache(cacheKey, false);
    }

    @Override
    public Object getCache(String cacheKey, boolean onSecondLevel) {
        try {
            return  mCache.getCache(cacheKey, onSecondLevel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean removeCache(String cacheKey) {
        try {
            return  mCache.removeCache(cacheKey);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void clear() {
        try {
            mCache.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public long size() {
        try {
            return  mCache.size();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public IMCache getReal(){
        return mCache;
    }
}
