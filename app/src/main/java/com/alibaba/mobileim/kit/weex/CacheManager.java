/*
 * Keeps a registry of caches, each stored under a key built from a key and an optional group, and
 * saves that registry as one serialized CacheRecorder through PersistentStore. Callers add entries
 * with createIfNotExist; a group must first be set up with initGroup before keyed entries can join
 * it. loadCache then returns a Cache, either a softly held in-memory copy or one reloaded through
 * Cache.load. Most public methods load the recorder lazily on first use. It is written back by
 * commit, which loadCache also calls when a recorded cache cannot be reloaded. Grouped entries
 * live inside the group's own index cache, so evicting or clearing them runs CacheObject.onClear.
 */
package com.alibaba.mobileim.kit.weex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mobileim.channel.IMChannel;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.message.kit.util.MD5Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    private static final String TAG = "CacheManager";

    /**
     * Type codes taken by initGroup and createIfNotExist and resolved in create. Only the LRU type
     * receives expire, and any code other than these three falls back to QuickCache.
     */
    public static final int TYPE_CACHE_LRU = 0;  // LRU策略
    public static final int TYPE_CACHE_FIFO = 1; // FIFO策略
    public static final int TYPE_CACHE_QUICK = 2;

    static {
        ReportUtil.addClassCallTime(691720088);
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, so class
     * initialization gives lazy, one-time construction.
     */
    private static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(1865435243);
        }

        private static CacheManager instance = new CacheManager();
    }

    public static CacheManager getInstance() {
        return CacheManager.SingletonHolder.instance;
    }

    private CacheManager() {
    }

    @NonNull private CacheStrategy mStrategy = new CacheStrategy();
    /**
     * Caches in memory, keyed by their implementation key. Soft references let the collector drop
     * them under memory pressure, after which loadCache reloads them from storage.
     */
    @NonNull private Map<String, SoftReference<Cache>> mCacheMap = new HashMap<>();
    /**
     * Persisted registry. It is null until the first method that needs it calls load, which is why
     * every use first checks for null.
     */
    @NonNull private CacheRecorder mRecorder = null;

    /**
     * Reads the serialized registry from the "msgcenter_cache_manager" entry of the
     * "msgcenter_sys" store. Missing data or any read or deserialization failure yields a fresh
     * empty CacheRecorder, so the result is never null. The caller must assign it to mRecorder.
     */
    @NonNull public synchronized CacheRecorder load() {
        byte[] byteData = PersistentStore.getInstance(IMChannel.getApplication())
                        .load("msgcenter_sys", "msgcenter_cache_manager");
        CacheRecorder value = null;

        if (byteData != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteData);
            try {
                value = (CacheRecorder)new ObjectInputStream(byteArrayInputStream).readObject();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (value == null) {
            value = new CacheRecorder();
        }

        return value;
    }

    // 尽量不要每个操作都执行commit, 由于文件IO是比较慢的.
    public void commit() {
        // Serializes the whole registry, loading it first if needed. Only data that serialized
        // without error is stored, and a failed store is swallowed, so callers get no signal
        // either way.
        synchronized(this) {
            boolean ret = true;
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            if (mRecorder == null) {
                mRecorder = load();
            }

            synchronized(this) {
                try {
                    new ObjectOutputStream(out).writeObject(mRecorder);
                } catch (Exception e) {
                    ret = false;
                }
            }

            if (ret) {
                try {
                    PersistentStore.getInstance(IMChannel.getApplication())
                                    .store("msgcenter_sys",
                                            "msgcenter_cache_manager", out.toByteArray());
                } catch (Exception e) { /* ignore */ }
            }
        }
    }

    @Nullable
    public Cache loadCache(@NonNull String key) {
        // Ungrouped lookup, the same as passing a null group.
        return loadCache(key, null);
    }

    @Nullable
    public Cache loadCache(@NonNull String key, String group) {
        String uniqueKey = mStrategy.calcImplKey(key, group);

        if (mRecorder == null) {
            mRecorder = load();
        }

        synchronized (this) {
            Cache result = null;
            // Only keys recorded in the registry are served. An unregistered key returns null
            // without touching storage.
            if (isExisted(key, group)) {
                if (mCacheMap.containsKey(uniqueKey)) {
                    // The soft reference may already be cleared, in which case result stays null
                    // and the cache is reloaded below.
                    result = mCacheMap.get(uniqueKey).get();
                }

                if (result == null) {
                    result = Cache.load(mStrategy.calcImplKey(key, group));
                    if (result != null) {
                        mCacheMap.put(uniqueKey, new SoftReference<Cache>(result));
                    } else {
                        // A registered key whose cache cannot be loaded resets the registry to
                        // empty and persists that, so all registered keys and groups are
                        // forgotten.
                        mRecorder = new CacheRecorder();
                        commit();
                    }
                }
            }

            return result;
        }
    }

    /**
     * Group without expiry: -1 is passed on as expire.
     */
    public synchronized void initGroup(@NonNull String group, int type, int maxCount) {
        this.initGroup(group, type, maxCount, -1);
    }

    public synchronized void initGroup(@NonNull String group, int type, int maxCount, long expire) {
        if (mRecorder == null) {
            mRecorder = load();
        }

        // A group that was already set up is left as is, so a second call with a different type or
        // maxCount has no effect.
        if (mRecorder.groupSupport.containsKey(group)) {
            return;
        }

        // The group's index cache is keyed through calcImplSystemKey. For example, group "chat"
        // gives "chat[#]system".
        Cache cache = create(mStrategy.calcImplSystemKey(group, "system"), type, maxCount, expire);
        cache.commit();

        mCacheMap.put(cache.getUniqueId(), new SoftReference<Cache>(cache));
        // The recorder holds the index cache itself, so it is serialized with the recorder on the
        // next commit. Nothing is committed here.
        mRecorder.groupSupport.put(group, cache);
    }

    public void createIfNotExist(@NonNull String key, int type, int maxCount) {
        this.createIfNotExist(key, null, type, maxCount);
    }

    public void createIfNotExist(String key, String group, int type, int maxCount) {
        this.createIfNotExist(key, group, type, maxCount, -1);
    }

    /**
     * Creates and registers a cache only when the key is unknown. An existing key keeps its first
     * type, size and expiry.
     */
    public synchronized void createIfNotExist(@NonNull String key, String group, int type, int maxCount, long expire) {
        if (mRecorder == null) {
            mRecorder = load();
        }

        if (!isExisted(key, group)) {
            Cache cache = create(key, group, type, maxCount, expire);
            cache.commit();

            mCacheMap.put(cache.getUniqueId(), new SoftReference<Cache>(cache));

            CacheObject object = new CacheObject();
            object.group = group;
            object.key = key;

            // A grouped key is recorded only if initGroup already ran for that group. Otherwise
            // the cache is created and held in memory, but isExisted and loadCache will not see
            // it.
            if (group != null) {
                if (mRecorder.groupSupport.containsKey(group)) {
                    Cache cacheGroup = mRecorder.groupSupport.get(group);
                    if (cacheGroup != null) {
                        // With a FIFO group index, adding past maxCount evicts the oldest entry
                        // and runs its onClear.
                        cacheGroup.put(key, object);
                    }
                }
            } else {
                mRecorder.simpleSupport.put(key, object);
            }
        }
    }

    /**
     * Ungrouped keys are looked up in simpleSupport, and grouped keys in the group's index cache.
     * A group that was never set up counts as not existing.
     */
    public synchronized boolean isExisted(@NonNull String key, String group) {
        if (mRecorder == null) {
            mRecorder = load();
        }

        if (group == null) {
            return mRecorder.simpleSupport.containsKey(key);
        } else {
            if (mRecorder.groupSupport.containsKey(group)) {
                Cache cacheGroup = mRecorder.groupSupport.get(group);
                if (cacheGroup != null) {
                    return cacheGroup.get(key) != null;
                }
            } else {
                return false;
            }
        }

        return false;
    }

    @NonNull
    private Cache create(@NonNull String key, String group, int type, int maxCount, long expire) {
        return create(mStrategy.calcImplKey(key, group), type, maxCount, expire);
    }

    @NonNull
    private Cache create(@NonNull String implKey, int type, int maxCount, long expire) {
        Cache result;

        if (type == TYPE_CACHE_LRU) {
            result = new LRUCache(implKey, maxCount, expire);
        } else if (type == TYPE_CACHE_FIFO) {
            result = new FIFOCache(implKey, maxCount);
        } else if (type == TYPE_CACHE_QUICK) {
            result = new QuickCache(implKey);
        } else {
            result = new QuickCache(implKey);
        }

        return result;
    }

    @NonNull
    public String getLocalDir(@NonNull String key) {
        return getLocalDir(key, null);
    }

    @NonNull
    public String getLocalDir(@NonNull String key, String group) {

        String path = CacheConfig.DISK_BASE;

        if (group == null) {
            path += File.separator + "common" + File.separator
                    + MD5Util.getInstance().getMD5String(key).substring(0, 6);
        } else {
            path += File.separator + group + File.separator
                    + MD5Util.getInstance().getMD5String(key).substring(0, 6);
        }

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

    @NonNull
    public String calcUniqueKey(@NonNull String key) {
        return calcUniqueKey(key, null);
    }

    /**
     * Returns the same key that loadCache and createIfNotExist use internally. For example, "a"
     * with group "g" gives "a[#]g".
     */
    @NonNull
    public String calcUniqueKey(@NonNull String key, String group) {
        return mStrategy.calcImplKey(key, group);
    }

    /**
     * Clears the group's index cache, whose entries are CacheObjects that clean up on clear. The
     * group stays in groupSupport and nothing is committed here.
     */
    public synchronized void removeGroup(@Nullable String group) {
        if (mRecorder == null) {
            mRecorder = load();
        }

        if (mRecorder.groupSupport.containsKey(group)) {
            Cache cache = mRecorder.groupSupport.get(group);
            if (cache != null) {
                cache.clear();
            }
        }
    }

    /**
     * Registry entry naming one cache by key and group. It sits in simpleSupport or in a group
     * index and is serialized with the recorder.
     */
    private static class CacheObject implements Clearable {
        private static final long serialVersionUID = 3154595520262366867L;

        public String group;
        public String key;

        static {
            ReportUtil.addClassCallTime(1142827573);
            ReportUtil.addClassCallTime(796658298);
        }

        @Override
        public void onClear() {
            // An entry without a key has no cache to clean up.
            if (key == null) return;

            CacheManager cacheManager = CacheManager.getInstance();
            // The cache is found through loadCache, so it is cleared only while the key is still
            // registered.
            Cache cache = cacheManager.loadCache(key, group);

            if (cache != null) {
                cache.clear();
                cache.commit();

                File file = new File(cacheManager.getLocalDir(key, group));
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Serialized registry: groupSupport maps each group to its index cache of CacheObjects, and
     * simpleSupport holds ungrouped entries by key.
     */
    private static class CacheRecorder implements Serializable {
        private static final long serialVersionUID = 7230629563435315240L;

        static {
            ReportUtil.addClassCallTime(-2144056780);
            ReportUtil.addClassCallTime(1028243835);
        }

        /**
         * This field is static, so Java serialization does not write it with the recorder.
         */
        public static int version = 1;    // 版本号
        public int id = 0;
        public String ext;

        @NonNull
        public Map<String, Cache<String, CacheObject>> groupSupport;

        @NonNull
        public Map<String, CacheObject> simpleSupport;

        public CacheRecorder() {
            this.groupSupport = new HashMap<>();
            this.simpleSupport = new HashMap<>();
        }
    }
}
