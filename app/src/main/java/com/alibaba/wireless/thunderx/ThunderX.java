/*
 * Prefetches an mtop response when a matching URL is opened and hands it to later callers. handle
 * finds a setting for the URI's host and path, builds a request and runs the network call, storing
 * the response in the LRU cache under a generated key. hitCache serves that key from the cache; if
 * the fetch for it is still running, it blocks on the per-key lock and condition for up to three
 * seconds. handle does nothing until settingsChanged turns enable on and setupWithConfig has
 * supplied a service and cache.
 */
package com.alibaba.wireless.thunderx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.thunderx.cache.ICacheObj;
import com.alibaba.wireless.thunderx.cache.IThunderXCache;
import com.alibaba.wireless.thunderx.cache.ThunderXLRUCacheImpl;
import com.alibaba.wireless.thunderx.service.IThunderXService;
import com.alibaba.wireless.thunderx.service.ThunderXRequest;
import com.alibaba.wireless.thunderx.service.ThunderXResponse;
import com.alibaba.wireless.thunderx.settings.ThunderXSetting;
import com.alibaba.wireless.thunderx.settings.ThunderXSettings;
import com.alibaba.wireless.utils.KeyGenerator;
import com.alibaba.wireless.utils.ResLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 羚翼
 */
public class ThunderX {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one instance.
     */
    private static ThunderX mInstance = new ThunderX();

    /**
     * 服务是否打开
     */
    private volatile boolean enable = false;

    /**
     * mtop 服务
     */
    private IThunderXService mMtopService;

    /**
     * 缓存；拉取的数据放到缓存里面
     */
    private IThunderXCache mCache;

    /**
     * 请求锁
     */
    private final Map<String, Lock> mLockMap = new HashMap<String, Lock>();

    /**
     * 请求锁条件
     */
    private final Map<String, Condition> mConditionMap = new HashMap<String, Condition>();

    /**
     * 是否是羚翼发起的网络请求
     */
    private ThreadLocal<String> mThreadLocal = new ThreadLocal<String>();

    /**
     * 点亮规则
     */
    private final ThunderXSettings mSettings = new ThunderXSettings();

    private ThunderX() {

    }

    public static ThunderX getInstance() {
        return mInstance;
    }

    /**
     * 配置
     */
    public void setupWithConfig(Config config) {
        mMtopService = config.mtopService;

        // Every call builds a new cache and drops anything fetched before. The size must be
        // positive because LruCache rejects a max size of 0 or less.
        mCache = new ThunderXLRUCacheImpl(config.maxCacheSize);
    }

    public void settingsChanged(JSONObject configs) {
        // enable changes only when the key is present. A null or keyless config leaves the old
        // value, and a failure while reading it is swallowed.
        if (configs != null && configs.containsKey("enable")) {
            try {
                enable = configs.getBoolean("enable");
            } catch (Throwable e) {
            }
        }

        // The rules are updated whether or not the enable key was present.
        mSettings.setup(configs);
    }

    /**
     * Passes only once setupWithConfig has run with a non-null service. mSettings is final and set
     * at construction, so that part always holds.
     */
    private boolean check() {
        if (mCache != null && mSettings != null && mMtopService != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理URL
     */
    public void handle(Context context, Uri uri, Intent intent) {
        // Each guard returns silently, so a disabled or unconfigured instance makes handle a
        // no-op.
        if (!enable) {
            return;
        }

        if (!check()) {
            return;
        }

        if (uri == null) {
            return;
        }

        final String host = uri.getHost();
        final String path = uri.getPath();

        ResLogger.v("handle [ host : " + host + " , path : " + path + " ]");
        ResLogger.v("handle time : " + System.currentTimeMillis());

        try {
            final ThunderXSetting setting = mSettings.getSetting(host, path);
            if (setting != null) {

                // A setting found by host and path is not enough on its own; compare must also
                // accept this URI and intent.
                if (setting != null && setting.compare(uri, intent)) {

                    if (setting.mtopSetting != null) {
                        final ThunderXRequest request = new ThunderXRequest();
                        request.mtopSetting = setting.mtopSetting;
                        request.mtopParams = setting.parseParams(uri, intent);

                        // Without parameters no key or request is built, so nothing is fetched.
                        if (request.mtopParams != null) {

                            final String cacheKey = KeyGenerator.generatCacheKey(request);

                            // The cache ignores empty keys, so a fetch under one could never be
                            // read back.
                            if (TextUtils.isEmpty(cacheKey)) {
                                return;
                            }

                            final Lock lock;
                            final Condition condition;

                            /**
                             * 初始化数据到缓存
                             */

                            Lock sLock;
                            Condition sCondition;

                            // hitCache and the cleanup below use the same mLockMap monitor, so
                            // each key maps to one lock/condition pair at a time. A second handle
                            // for a key already in flight reuses that pair but still starts its
                            // own fetch.
                            synchronized (mLockMap) {
                                if (mLockMap.containsKey(cacheKey)) {
                                    sLock = mLockMap.get(cacheKey);
                                    sCondition = mConditionMap.get(cacheKey);
                                } else {
                                    sLock = new ReentrantLock();
                                    sCondition = sLock.newCondition();

                                    mLockMap.put(cacheKey, sLock);
                                    mConditionMap.put(cacheKey, sCondition);
                                }
                            }

                            lock = sLock;
                            condition = sCondition;

                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // Marks this thread so that any hitCache on it during
                                        // connect returns null instead of waiting for the fetch
                                        // this thread is itself doing.
                                        mThreadLocal.set("ThunderXThread");

                                        long start = System.currentTimeMillis();

                                        final ThunderXResponse response = mMtopService.connect(request);

                                        long cost = System.currentTimeMillis() - start;
                                        ResLogger.d("key : " + cacheKey + " 网络时间 : " + cost);

                                        mThreadLocal.remove();

                                        if (response != null) {

                                            ResLogger.v("put cache : " + cacheKey
                                                    + " , size = " + response.cacheSize());

                                            // The cache reads this expiry in seconds, and a value
                                            // of 0 falls back to five minutes there.
                                            response.setExpiry(setting.mtopSetting.expiry);

                                            // 缓存数据
                                            mCache.putCache(cacheKey, response);
                                        }

                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    } finally {
                                        mThreadLocal.remove();

                                        // The entries are removed before signalling, so a waiter
                                        // that takes the lock afterwards sees the key as no longer
                                        // pending and skips await. Because this runs in finally,
                                        // waiters are also woken when the fetch throws or returns
                                        // null.
                                        synchronized (mLockMap) {
                                            mLockMap.remove(cacheKey);
                                            mConditionMap.remove(cacheKey);
                                        }

                                        try {
                                            lock.lock();
                                            condition.signalAll();
                                        } finally {
                                            lock.unlock();
                                        }
                                    }
                                }
                            };

                            // On the main thread the fetch goes to a new thread. On any other
                            // thread it runs inline, so handle blocks there until the response is
                            // cached.
                            if (Looper.getMainLooper() == Looper.myLooper()) {
                                new Thread(runnable).start();
                            } else {
                                runnable.run();
                            }
                        }

                    }
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 命中缓存，向外提供的查询
     */
    public Object hitCache(final String cacheKey) {

        // A thread marked by handle's runnable never reads or waits; it gets null.
        if (isThunderThread()) {
            ResLogger.d("当前是数据预加载，不处理缓存命中");

            return null;
        } else {

            Object cache = findCache(cacheKey);
            if (cache != null) {
                ResLogger.d("thunderx 缓存命中 : " + cacheKey);

                return cache;
            } else {
                // 缓存没有命中，暂时等待一下看是否能够等到这个请求值
                final Lock lock;
                final Condition condition;

                synchronized (mLockMap) {
                    lock = mLockMap.get(cacheKey);
                    condition = mConditionMap.get(cacheKey);
                }

                // With no lock pair, no fetch for this key is in flight: it has either finished or
                // never started, so the miss is final.
                if (lock == null || condition == null) {
                    // 上一个请求已经结束了
                    ResLogger.d("thunderx 缓存未命中 : " + cacheKey);

                    return null;
                }

                try {
                    lock.lock();

                    try {
                        long start = System.currentTimeMillis();

                        boolean pending;
                        // This is rechecked while holding the lock. If the runnable already
                        // removed its entries, its signalAll may have come before lock(), and
                        // awaiting would sleep the whole timeout. If the entry is still there, the
                        // runnable cannot signal until await releases the lock, so the wakeup is
                        // not lost.
                        synchronized (mLockMap) {
                            pending = mLockMap.get(cacheKey) == lock;
                        }
                        if (pending) {
                            // Waits at most 3 seconds. A timeout, a spurious wakeup or an
                            // interrupt all fall through to the second cache read.
                            condition.await(3, TimeUnit.SECONDS);
                        }

                        ResLogger.d("thunderx 等待时间 : " + (System.currentTimeMillis() - start));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A null here means the fetch failed, cached nothing, or did not finish within
                    // the wait.
                    cache = findCache(cacheKey);

                    if (cache != null) {
                        ResLogger.d("thunderx hit cache : " + cacheKey);
                        return cache;
                    } else {
                        ResLogger.d("thunderx 缓存未命中 : " + cacheKey);

                        return null;
                    }
                } finally {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Expiry is checked inside the cache, so an expired entry comes back as null.
     */
    private Object findCache(String cacheKey) {
        ICacheObj cacheObj = mCache.getCache(cacheKey);
        if (cacheObj != null) {
            return cacheObj.getCache();
        }

        return null;
    }

    /**
     * 是不是预加载接口
     */
    public boolean isPreloadApi(String api) {
        return mSettings.containsApi(api);
    }

    public boolean isThunderThread() {
        // True only on a runnable's thread, between its set and remove calls.
        return "ThunderXThread".equals(mThreadLocal.get());
    }

    public boolean isEnable() {
        return enable;
    }

    public IThunderXService getMtopService() {
        return mMtopService;
    }

    /**
     * 配置
     */
    public static class Config {
        private IThunderXService mtopService; // Mtop 服务
        private int maxCacheSize; // 最大缓存

        public Config setMtopService(IThunderXService mtopService) {
            this.mtopService = mtopService;
            return this;
        }

        /**
         * The size is in the units ICacheObj.cacheSize returns, not a count of entries. If it is
         * left at 0, setupWithConfig throws.
         */
        public Config setCacheSize(int size) {
            this.maxCacheSize = size;
            return this;
        }
    }

}
