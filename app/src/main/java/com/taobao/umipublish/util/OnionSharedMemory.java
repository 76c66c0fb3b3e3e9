/*
 * Keeps objects in one static int-keyed map for the life of the process. Every caller shares it
 * through share, get, remove and clear.
 */
package com.taobao.umipublish.util;

import android.util.SparseArray;

/*
 * 临时共享数据 OnionSharedMemory.java
 * 使用范围：
 * 仅限当前进程使用，切勿用作消息传递
 * */
public class OnionSharedMemory {

    private static SparseArray<Object> sSharedMemory = new SparseArray<>();

    public static void share(int key, Object data) {
        sSharedMemory.put(key, data);
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the result is used.
     * A missing key gives defaultValue.
     */
    public static <T> T get(int key, T defaultValue) {
        Object value = sSharedMemory.get(key);
        return value != null ? (T) value : defaultValue;
    }

    public static void remove(int key) {
        sSharedMemory.remove(key);
    }

    public static void clear() {
        sSharedMemory.clear();
    }
}
