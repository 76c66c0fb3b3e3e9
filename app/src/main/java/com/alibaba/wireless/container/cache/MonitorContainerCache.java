/*
 * Wraps another IAVFSCache and forwards every interface call to it unchanged, timing each call
 * with SystemClock.elapsedRealtime(). Each method then hands the operation name, the primary key
 * and the elapsed milliseconds to printLog. Return values and callbacks pass straight through, so
 * callers get exactly what the wrapped cache gives. printLog writes to TLog only while profiling
 * is enabled in Global, and adds the current thread's name and priority when the detail flag is
 * also on. Beyond the wrapped cache and a label for its log lines, the wrapper keeps no state of
 * its own.
 */
package com.alibaba.wireless.container.cache;

import android.os.SystemClock;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.watcher.ApmWatcher;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.tao.log.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

/**
 * 监控Cache缓存接口
 */
public class MonitorContainerCache implements IAVFSCache {
    /**
     * Tag for every TLog line written here, so timings from all wrapped caches can be filtered
     * together; mName tells the caches apart within that tag.
     */
    private static final String TAG = "Escape.avsf";
    /**
     * Every interface method dereferences this, so it must be non-null before the first call; the
     * constructor stores it without checking.
     */
    private IAVFSCache mCache;
    /**
     * Label copied into each log line as name = ...; it is never passed to the wrapped cache.
     */
    private String mName;

    /**
     * Takes the cache to be measured and a label for its log lines; nothing is called on the cache
     * here, so construction neither costs time nor logs anything.
     */
    public MonitorContainerCache(IAVFSCache cache, String name) {
        mCache = cache;
        mName = name;
    }

    /**
     * Called after each delegated call has returned. The two conditions are mutually exclusive, so
     * a call produces at most one log line, and none when profiling is off. The duration is
     * measured before this check, so the clock is read twice per call even when nothing is logged.
     * Being protected, a subclass can override the format or destination.
     */
    protected void printLog(String operate, String cacheKey, long duration) {
        // Basic form: operation, name, key, launch status from ApmWatcher and duration in
        // milliseconds.
        if (Global.isProfEnable() && !Global.isProfDetailEnable()) {
            TLog.logd(TAG, operate + ", name = " + mName + ", cacheKey = " + cacheKey + ", launchStatus = " + ApmWatcher.getStatusStr() + ", duration = " + duration);
        }
        // Detail form appends the calling thread's name and priority, which shows on which thread
        // each cache access ran.
        if (Global.isProfEnable() && Global.isProfDetailEnable()) {
            Thread thread = Thread.currentThread();
            TLog.logd(TAG, operate + ", name = " + mName + ", cacheKey = " + cacheKey + ", launchStatus = " + ApmWatcher.getStatusStr() + ", duration = " + duration + ", threadName = " + thread.getName() + ", threadPriority = "   + thread.getPriority());
        }
    }

    /**
     * Operations with no single key, such as this one, clearMemCache, close and both
     * removeAllObject variants, log an empty string as cacheKey.
     */
    @Override
    public Set<String> keySet() {
        long start = SystemClock.elapsedRealtime();
        Set<String> cache = mCache.keySet();
        // elapsedRealtime counts milliseconds since boot and is not moved by wall-clock changes,
        // so a time adjustment during the call does not distort the result; for example start 1000
        // and end 1012 gives duration 12.
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("keySet", "", duration);
        // The set is returned as received from the wrapped cache, with no copy or filtering added.
        return cache;
    }


    /**
     * All synchronous overloads follow the same pattern: read the clock, delegate, read the clock,
     * log, return. If the wrapped call throws, the exception propagates and printLog is skipped,
     * so failed calls leave no timing line.
     */
    @Override
    public boolean containObjectForKey(String key, int pool) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.containObjectForKey(key, pool);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("containObjectForKey", key, duration);
        return result;
    }

    @Override
    public boolean containObjectForKey(String key) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.containObjectForKey(key);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("containObjectForKey", key, duration);
        return result;
    }

    /**
     * Overloads that take a subKey still log only key, so lookups of different subKeys under one
     * key produce identical log lines apart from duration.
     */
    @Override
    public boolean containObjectForKey(String key, String subKey) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.containObjectForKey(key, subKey);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("containObjectForKey", key, duration);
        return result;
    }

    @Override
    public boolean containObjectForKey(String key, String subKey, int pool) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.containObjectForKey(key, subKey, pool);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("containObjectForKey", key, duration);
        return result;
    }

    /**
     * For callback variants the measured duration ends when the delegate call returns; any work
     * the wrapped cache reports later through the callback is not included. The Async suffix on
     * the operation name keeps these lines apart from the blocking variants' timings.
     */
    @Override
    public void containObjectForKey(String key, OnObjectContainedCallback callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.containObjectForKey(key, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("containObjectForKeyAsync", key, duration);
    }

    @Override
    public void containObjectForKey(String key, String subKey, OnObjectContainedCallback2 callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.containObjectForKey(key, subKey, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("containObjectForKeyAsync", key, duration);
    }

    /**
     * The list reference from the wrapped cache is returned directly.
     */
    @Override
    public List<String> extendsKeysForKey(String key) {
        long start = SystemClock.elapsedRealtime();
        List<String> list = mCache.extendsKeysForKey(key);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("extendsKeysForKey", key, duration);
        return list;
    }

    /**
     * All overloads share the operation name objectForKey, so log lines do not show which overload
     * ran or which class, pool or policy argument was used.
     */
    @Override
    public <T> T objectForKey(String key, Class<T> cls) {
        long start = SystemClock.elapsedRealtime();
        T t = mCache.objectForKey(key, cls);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("objectForKey", key, duration);
        return t;
    }

    @Override
    public <T> T objectForKey(String key, String subKey, Class<T> cls) {
        long start = SystemClock.elapsedRealtime();
        T t = mCache.objectForKey(key, subKey, cls);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("objectForKey", key, duration);
        return t;
    }

    /**
     * policy is forwarded untouched; its meaning belongs to the wrapped cache.
     */
    @Override
    public <T> T objectForKey(String key, String subKey, Class<T> cls, int policy) {
        long start = SystemClock.elapsedRealtime();
        T t = mCache.objectForKey(key, subKey, cls, policy);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("objectForKey", key, duration);
        return t;
    }

    @Override
    public <T> T objectForKey(String key, int pool) {
        long start = SystemClock.elapsedRealtime();
        T t = mCache.objectForKey(key, pool);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("objectForKey", key, duration);
        return t;
    }

    @Override
    public <T> T objectForKey(String key) {
        long start = SystemClock.elapsedRealtime();
        T t = mCache.objectForKey(key);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("objectForKey", key, duration);
        return t;
    }

    @Override
    public <T> T objectForKey(String key, String subKey) {
        long start = SystemClock.elapsedRealtime();
        T t = mCache.objectForKey(key, subKey);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("objectForKey", key, duration);
        return t;
    }

    /**
     * The callback is passed through unwrapped, so its invocation is neither timed nor logged by
     * this class.
     */
    @Override
    public <T> void objectForKey(String key, Class<T> cls, OnObjectGetCallback<T> callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.objectForKey(key, cls, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("objectForKeyAsync", key, duration);
    }

    @Override
    public <T> void objectForKey(String key, String subKey, Class<T> cls, OnObjectGetCallback2<T> callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.objectForKey(key, subKey, cls, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("objectForKeyAsync", key, duration);
    }

    /**
     * Write calls return whatever boolean the wrapped cache returns; the duration is logged
     * whether the result is true or false.
     */
    @Override
    public boolean setObjectForKey(String key, Object object) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.setObjectForKey(key, object);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setObjectForKey", key, duration);
        return result;
    }

    @Override
    public boolean setObjectForKey(String key, String subKey, Object object) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.setObjectForKey(key, subKey, object);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setObjectForKey", key, duration);
        return result;
    }

    @Override
    public boolean setObjectForKey(String key, Object object, int policy) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.setObjectForKey(key, object, policy);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setObjectForKey", key, duration);
        return result;
    }

    @Override
    public boolean setObjectForKey(String key, String subKey, Object object, int policy) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.setObjectForKey(key, subKey, object, policy);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setObjectForKey", key, duration);
        return result;
    }

    /**
     * As with the other callback forms, the timing covers only the call itself, not the write
     * later reported through callback.
     */
    @Override
    public void setObjectForKey(String key, Object object, OnObjectSetCallback callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.setObjectForKey(key, object, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setObjectForKeyAsync", key, duration);
    }

    @Override
    public void setObjectForKey(String key, String subKey, Object object, OnObjectSetCallback2 callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.setObjectForKey(key, subKey, object, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setObjectForKeyAsync", key, duration);
    }

    @Override
    public void setObjectForKey(String key, Object object, int policy, OnObjectSetCallback callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.setObjectForKey(key, object, policy, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setObjectForKeyAsync", key, duration);
    }

    @Override
    public void setObjectForKey(String key, String subKey, Object object, int policy, OnObjectSetCallback2 callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.setObjectForKey(key, subKey, object, policy, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setObjectForKeyAsync", key, duration);
    }

    /**
     * Removal overloads all log under removeObjectForKey, and a false result is logged the same
     * way as a true one.
     */
    @Override
    public boolean removeObjectForKey(String key, int policy) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.removeObjectForKey(key, policy);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("removeObjectForKey", key, duration);
        return result;
    }

    @Override
    public boolean removeObjectForKey(String key) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.removeObjectForKey(key);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("removeObjectForKey", key, duration);
        return result;
    }

    @Override
    public boolean removeObjectForKey(String key, String subKey) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.removeObjectForKey(key, subKey);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("removeObjectForKey", key, duration);
        return result;
    }

    @Override
    public boolean removeObjectForKey(String key, String subKey, int policy) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.removeObjectForKey(key, subKey, policy);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("removeObjectForKey", key, duration);
        return result;
    }

    @Override
    public void removeObjectForKey(String key, OnObjectRemoveCallback callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.removeObjectForKey(key, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("removeObjectForKeyAsync", key, duration);
    }

    @Override
    public void removeObjectForKey(String key, String subKey, OnObjectRemoveCallback2 callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.removeObjectForKey(key, subKey, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("removeObjectForKeyAsync", key, duration);
    }

    @Override
    public boolean removeAllObject() {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.removeAllObject();
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("removeAllObject", "", duration);
        return result;
    }

    @Override
    public void removeAllObject(OnAllObjectRemoveCallback callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.removeAllObject(callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("removeAllObjectAsync", "", duration);
    }

    /**
     * The stream is returned without being read or wrapped, so the logged duration covers
     * obtaining it, not consuming its bytes; closing it stays with the caller.
     */
    @Override
    public InputStream inputStreamForKey(String key) {
        long start = SystemClock.elapsedRealtime();
        InputStream stream = mCache.inputStreamForKey(key);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("inputStreamForKey", key, duration);
        return stream;
    }

    @Override
    public InputStream inputStreamForKey(String key, String subKey) {
        long start = SystemClock.elapsedRealtime();
        InputStream stream = mCache.inputStreamForKey(key, subKey);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("inputStreamForKey", key, duration);
        return stream;
    }

    @Override
    public void inputStreamForKey(String key, OnStreamGetCallback callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.inputStreamForKey(key, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("inputStreamForKeyAsync", key, duration);
    }

    @Override
    public void inputStreamForKey(String key, String subKey, OnStreamGetCallback2 callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.inputStreamForKey(key, subKey, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("inputStreamForKeyAsync", key, duration);
    }

    /**
     * The stream is handed to the wrapped cache as-is; the duration includes whatever reading of
     * it the wrapped cache does before returning.
     */
    @Override
    public boolean setStreamForKey(String key, InputStream stream) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.setStreamForKey(key, stream);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setStreamForKey", key, duration);
        return result;
    }

    @Override
    public boolean setStreamForKey(String key, String subKey, InputStream stream) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.setStreamForKey(key, subKey, stream);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setStreamForKey", key, duration);
        return result;
    }

    @Override
    public boolean setStreamForKey(String key, InputStream stream, int policy) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.setStreamForKey(key, stream, policy);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setStreamForKey", key, duration);
        return result;
    }

    @Override
    public boolean setStreamForKey(String key, String subKey, InputStream stream, int policy) {
        long start = SystemClock.elapsedRealtime();
        boolean result = mCache.setStreamForKey(key, subKey, stream, policy);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setStreamForKey", key, duration);
        return result;
    }

    /**
     * Logged as setStreamForKeyAsync; the timing ends when the delegate returns, not when callback
     * is invoked.
     */
    @Override
    public void setStreamForKey(String key, InputStream stream, OnStreamSetCallback callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.setStreamForKey(key, stream, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setStreamForKeyAsync", key, duration);
    }

    @Override
    public void setStreamForKey(String key, String subKey, InputStream stream, OnStreamSetCallback2 callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.setStreamForKey(key, subKey, stream, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setStreamForKeyAsync", key, duration);
    }

    @Override
    public void setStreamForKey(String key, InputStream stream, int policy, OnStreamSetCallback callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.setStreamForKey(key, stream, policy, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setStreamForKeyAsync", key, duration);
    }

    @Override
    public void setStreamForKey(String key, String subKey, InputStream stream, int policy, OnStreamSetCallback2 callback) {
        long start = SystemClock.elapsedRealtime();
        mCache.setStreamForKey(key, subKey, stream, policy, callback);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("setStreamForKeyAsync", key, duration);
    }

    /**
     * Both length overloads are timed and logged under lengthForKey, and the long result is
     * returned unchanged.
     */
    @Override
    public long lengthForKey(String key) {
        long start = SystemClock.elapsedRealtime();
        long result = mCache.lengthForKey(key);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("lengthForKey", key, duration);
        return result;
    }

    @Override
    public long lengthForKey(String key, String subKey) {
        long start = SystemClock.elapsedRealtime();
        long result = mCache.lengthForKey(key, subKey);
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("lengthForKey", key, duration);
        return result;
    }

    /**
     * Delegates with no key and logs an empty cacheKey, like the other whole-cache operations.
     */
    @Override
    public void clearMemCache() {
        long start = SystemClock.elapsedRealtime();
        mCache.clearMemCache();
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("clearMemCache", "", duration);
    }

    /**
     * If mCache.close() throws IOException, the exception leaves this method before printLog runs,
     * so a failed close is not logged. The wrapper does not mark itself closed, so later calls
     * still reach the wrapped cache.
     */
    @Override
    public void close() throws IOException {
        long start = SystemClock.elapsedRealtime();
        mCache.close();
        long duration = SystemClock.elapsedRealtime() - start;
        printLog("close", "", duration);
    }
}
