/*
 * Maps each native library name to the patch group that covers it and keeps, per library, the
 * group with the highest patch version. Callers register groups, look up the group for a library,
 * or drop every entry. Every access to the map happens inside a lock on it.
 */
package com.taobao.android.sopatch.core;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.model.SoPatchGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * <br/> description: 线程安全
 */
public class SoPatchGroupPool {

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    private SoPatchGroupPool() {
        map = new HashMap<>();
    }

    public static SoPatchGroupPool instance() {
        return Holder.INSTANCE;
    }

    private final Map<String, SoPatchGroup> map;

    /**
     * Indexes the group under every library name in its patch map. For example, if group A at
     * version 3 covers x and y and group B at version 2 covers x, x stays with A; if B were at
     * version 3, the tie would let B replace A for x while y stays with A.
     */
    public void putPatchGroup(SoPatchGroup group) {
        if (group == null) return;
        synchronized (map) {
            for (String libName : group.getSoPatches().keySet()) {
                SoPatchGroup last = map.get(libName);
                if (last == null) {
                    map.put(libName, group);
                } else {
                    // keep the group with the newest patch version per library
                    if (group.patchVersion() >= last.patchVersion()) {
                        map.put(libName, group);
                    }
                }
            }
        }
    }

    /**
     * A null or empty name returns null without taking the lock; an unknown name also returns
     * null.
     */
    public SoPatchGroup getPatchGroup(String libName) {
        SoPatchGroup group = null;
        if (!TextUtils.isEmpty(libName)) {
            synchronized (map) {
                group = map.get(libName);
            }
        }
        return group;
    }

    public void clearAllPatchGroup() {
        synchronized (map) {
            map.clear();
        }
    }

    /**
     * The pool is created on the first call to instance(), when this class is initialized.
     */
    private static class Holder {
        static {
            Dog.watch(226, "com.taobao.android:sopatch");
        }

        private static final SoPatchGroupPool INSTANCE = new SoPatchGroupPool();
    }

}
