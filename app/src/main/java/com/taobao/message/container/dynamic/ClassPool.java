package com.taobao.message.container.dynamic;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * class pool, cache loaded dynamic class
 *
 */
public class ClassPool {
    /**
     * singleton holder
     */
    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first touched, giving lazy, thread-safe initialisation
         * without locking.
         */
        private static ClassPool instance = new ClassPool();

        private SingletonHolder() {}
    }

    /**
     * class map
     */
    private static final ConcurrentHashMap<String, Class> mClassByName = new ConcurrentHashMap<>();

    private ClassPool() {

    }

    public static ClassPool instance() {
        return SingletonHolder.instance;
    }

    /**
     * get class
     * @param name
     * @return
     */
    public Class get(String name) {
        // Null or empty names never hit the map, which rejects null keys.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return mClassByName.get(name);
    }

    /**
     * preload classes
     * @param names
     */
    public void preload(Context context, String... names) {
        for (String name : names) {
            // The returned Observable is never subscribed, so nothing beyond the cache check and
            // monitor call runs here.
            BaseAsyncFactory.loadClassAsync(context, name, "servicehub");
        }
    }

    /**
     * put class
     * @param name
     * @param clazz
     */
    public void put(String name, Class clazz) {
        // Null or empty names are silently ignored.
        if (!TextUtils.isEmpty(name)) {
            mClassByName.put(name, clazz);
        }
    }

    /**
     * remove all
     */
    public void removeAll() {
        mClassByName.clear();
    }
}
