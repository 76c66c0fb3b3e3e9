/*
 * Supplies a configuration object of type T by reading a JSON string from the Orange remote config
 * for one namespace, with a copy kept in private SharedPreferences as a fallback. Each call to
 * call() overwrites that cached copy when a remote value is present, so the last received content
 * is used when a later remote read gives null. The chosen string is then parsed by fastjson into
 * the given class.
 */
package com.taobao.artc.inspector;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.orange.OrangeConfig;

import java.util.concurrent.Callable;

public class OrangeConfigurationSupplier<T> implements Callable<T> {
    private final Context mContext;
    private final Class<? extends T> mClass;
    private final String mNamespace;
    private final String mCacheName;
    private final String mCacheKey;

    static {
        Dog.watch(30, "com.taobao.android:artc_engine_aar");
    }

    public OrangeConfigurationSupplier(Context context, Class<? extends T> clazz, String orangeNamespace, String sharedPreferencesCacheName, String cacheKey) {
        mContext = context;
        mClass = clazz;
        mNamespace = orangeNamespace;
        mCacheName = sharedPreferencesCacheName;
        mCacheKey = cacheKey;
    }

    @Override
    public T call() {
        // query from orange
        String content = OrangeConfig.getInstance().getCustomConfig(mNamespace, null);
        SharedPreferences prefs = mContext.getSharedPreferences(mCacheName, Context.MODE_PRIVATE);
        if (content != null) {
            // save cache
            prefs.edit().putString(mCacheKey, content).apply();
        } else {
            content = prefs.getString(mCacheKey, null);
        }
        // Null when neither the remote config nor the cache holds content for the key.
        if (content == null) {
            return null;
        }
        return JSON.parseObject(content, mClass);
    }
}
