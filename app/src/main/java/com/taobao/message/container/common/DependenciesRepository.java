/*
 * Keeps one object per class key in a map, reached through a singleton created when its holder
 * class is first used. registerRepository stores or replaces the object for a class, and
 * getRepository looks it up by that same class.
 */
package com.taobao.message.container.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : Dependencies Repository Class
 */
public class DependenciesRepository implements BaseRepository {
    private Map<Class,Object> mDependencies;

    public DependenciesRepository() {
        mDependencies = new HashMap<>();

    }

    @Nullable
    @Override
    public <T>T getRepository(@NonNull Class<T> service) {
        try {
            // The cast to T is unchecked, so a value of the wrong type is not caught here but
            // where the caller uses it; a class never registered gives null.
            return (T) mDependencies.get(service);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static DependenciesRepository getInstance() {
        return DependenciesRepository.SingletonHolder.instance;
    }

    @Override
    public int registerRepository(@NonNull Class service, @NonNull Object data) {
        // 1 when the class had no dependency before, -1 when one was replaced
        return mDependencies.put(service,data) == null ? 1 : -1;
    }

    /**
     * Single instance get Holder
     */
    public static class SingletonHolder {

        /**
         * Built when SingletonHolder is first initialized, which happens on the first getInstance
         * call.
         */
        private static DependenciesRepository instance = new DependenciesRepository();

        private SingletonHolder() {}
    }
}
