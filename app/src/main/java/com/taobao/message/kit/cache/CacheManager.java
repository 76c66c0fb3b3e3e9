package com.taobao.message.kit.cache;

import com.taobao.message.kit.util.Env;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the named caches of each group. A cache is made on createIfNotExist with the group's or
 * the given size and time limit, read back from its persisted copy when there is one, and
 * persisted again on commit. Each cache also has a directory of its own for files.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    /** Size and time limit that a group's caches get unless they name their own. */
    private static final class GroupConfig {
        final int pairType;
        final int size;
        final long timeLimit;

        GroupConfig(int pairType, int size, long timeLimit) {
            this.pairType = pairType;
            this.size = size;
            this.timeLimit = timeLimit;
        }
    }

    private final Map<String, GroupConfig> groups = new HashMap<>();
    private final Map<String, Cache> caches = new HashMap<>();

    public static CacheManager getInstance() { return INSTANCE; }

    /** The id of the cache named key in the group. */
    public String calcUniqueKey(String key, String group) {
        return group + "_" + key;
    }

    public synchronized void initGroup(String group, int pairType, int size) {
        initGroup(group, pairType, size, 0L);
    }

    public synchronized void initGroup(String group, int pairType, int size, long timeLimit) {
        groups.put(group, new GroupConfig(pairType, size, timeLimit));
    }

    public void createIfNotExist(String key, String group, int pairType, int size) {
        GroupConfig config;
        synchronized (this) {
            config = groups.get(group);
        }
        createIfNotExist(key, group, pairType, size, config == null ? 0L : config.timeLimit);
    }

    public synchronized void createIfNotExist(String key, String group, int pairType, int size, long timeLimit) {
        String uniqueKey = calcUniqueKey(key, group);
        if (caches.containsKey(uniqueKey)) {
            return;
        }
        Cache cache = Cache.load(uniqueKey);
        if (cache == null) {
            GroupConfig config = groups.get(group);
            int maxCount = size > 0 ? size : (config == null ? 0 : config.size);
            cache = timeLimit > 0 ? new LRUCache(uniqueKey, maxCount, timeLimit) : new LRUCache(uniqueKey, maxCount);
        }
        caches.put(uniqueKey, cache);
    }

    public synchronized boolean isExisted(String key, String group) {
        return caches.containsKey(calcUniqueKey(key, group));
    }

    /** The cache named key in the group: the one in use, or its persisted copy; null when there is neither. */
    @SuppressWarnings("unchecked")
    public synchronized <K, V> Cache<K, V> loadCache(String key, String group) {
        String uniqueKey = calcUniqueKey(key, group);
        Cache cache = caches.get(uniqueKey);
        if (cache == null) {
            cache = Cache.load(uniqueKey);
            if (cache != null) {
                caches.put(uniqueKey, cache);
            }
        }
        return (Cache<K, V>) cache;
    }

    /** Persists every cache in use. */
    public void commit() {
        Cache[] all;
        synchronized (this) {
            all = caches.values().toArray(new Cache[0]);
        }
        for (Cache cache : all) {
            cache.commit();
        }
    }

    /** The directory for the files of the cache named key in the group, made when missing. */
    public String getLocalDir(String key, String group) {
        File dir = new File(Env.getApplication().getFilesDir(), "message_cache" + File.separator + group + File.separator + key);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
