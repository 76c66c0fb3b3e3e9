// Stand-in for the outside class MultiNBCache (com.taobao.nbcache, not served): a key-value byte cache in named blocks. The native storage engine is not here,
// so the blocks are kept in this process's memory (lost when it ends); init records the directory it was given.
package com.taobao.nbcache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MultiNBCache {
    private static final Map<String, Map<String, byte[]>> BLOCKS = new ConcurrentHashMap<>();
    private static final Map<String, ConfigObject> CONFIGS = new ConcurrentHashMap<>();
    private static volatile String sDir;

    public MultiNBCache() {
    }

    public static boolean init(String dir, Context context) {
        sDir = dir;
        return true;
    }

    public static boolean isInited() {
        return sDir != null;
    }

    public static byte[] read(String block, String key) {
        Map<String, byte[]> m = BLOCKS.get(block);
        byte[] v = m == null || key == null ? null : m.get(key);
        return v == null ? null : v.clone();
    }

    /** Stores the value under the key in the block (the compress flag and the time to live are not applied here). */
    public static boolean write(String block, String key, byte[] value, boolean compress, int expireSeconds) {
        if (block == null || key == null || value == null) return false;
        BLOCKS.computeIfAbsent(block, b -> new ConcurrentHashMap<>()).put(key, value.clone());
        return true;
    }

    public static boolean remove(String block, String key) {
        Map<String, byte[]> m = BLOCKS.get(block);
        return m != null && key != null && m.remove(key) != null;
    }

    public static boolean removeBlock(String block) {
        return block != null && BLOCKS.remove(block) != null;
    }

    public static boolean setBlockConfig(String block, ConfigObject config) {
        if (block == null || config == null) return false;
        CONFIGS.put(block, config);
        return true;
    }
}
