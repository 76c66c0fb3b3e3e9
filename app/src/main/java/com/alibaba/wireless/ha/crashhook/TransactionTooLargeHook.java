/*
 * Shrinks oversized saved instance state by parking it in a process-wide memory cache and
 * restoring it before the activity is recreated. On API 29 and up, install registers callbacks
 * that serialize outState with bundleToBytes after the system has filled it. At 512000 bytes or
 * more the bundle is emptied and keeps only a random key into bundleCache. Before the next
 * onCreate, that key fetches the bytes, bytesToBundle rebuilds them with the activity's class
 * loader, and the contents replace the key.
 */
package com.alibaba.wireless.ha.crashhook;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.UUID;

/**
 * 防止TransactionTooLarge 的hook
 */
public final class TransactionTooLargeHook {
    /**
     * Shared by every method here: when InstrumentAPI.support accepts the method's key, the
     * arguments go to surgeon$dispatch and its result replaces the method body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Counts entries, not bytes, so it holds at most 8 bundles; an evicted entry, or one lost when
     * the process restarts, leaves the recreated activity with only the key string.
     */
    public static final LruCache<String, byte[]> bundleCache = new LruCache<>(8);

    public static byte[] bundleToBytes(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (byte[]) surgeon.surgeon$dispatch("2", new Object[]{bundle});
        }
        Parcel parcel = Parcel.obtain();
        try {
            bundle.writeToParcel(parcel, 0);
            // marshall returns the bytes before finally recycles the parcel; any failure is logged
            // and yields null, which the caller treats as leaving outState alone.
            return parcel.marshall();
        } catch (Throwable e) {
            Log.e("TransactionTooLargeHook", "bundle2Bytes: ", e);
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public static Bundle bytesToBundle(byte[] bytes, ClassLoader classLoader) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Bundle) surgeon.surgeon$dispatch("3", new Object[]{bytes, classLoader});
        }
        if (bytes.length != 0) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the position at the end, so it must be rewound before
                // readBundle can parse what writeToParcel wrote; an empty array or a failed read
                // yields null.
                parcel.setDataPosition(0);
                return parcel.readBundle(classLoader);
            } catch (Throwable ignore) {

            } finally {
                parcel.recycle();
            }
        }
        return null;
    }

    /**
     * 超大的saved state转存到内存缓存，Activity重建时再恢复
     */
    public static void install(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{application});
            return;
        }
        // The pre-create and post-save callbacks used below exist only from API 29, which is why
        // the level must be above 28; a null application registers nothing.
        if (application != null && Build.VERSION.SDK_INT > 28) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onActivityPostSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, activity, outState});
                        return;
                    }
                    //系统已存入后处理
                    byte[] bytes = bundleToBytes(outState);
                    // 500 * 1024 = 512000 bytes; for example, a 600 KB state moves to the cache
                    // while a 100 KB one stays as it is.
                    if (bytes != null && bytes.length >= 500 * 1024) {
                        outState.clear();
                        // A fresh UUID for each save keeps repeated saves and different activities
                        // from overwriting each other's cached state.
                        String key = UUID.randomUUID().toString();
                        bundleCache.put(key, bytes);
                        outState.putString("TransactionTooLargeOptKey", key);
                    }
                }

                @Override
                public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, activity, savedInstanceState});
                        return;
                    }
                    //createActivity前处理
                    if (savedInstanceState != null) {
                        Object bundleKey = savedInstanceState.get("TransactionTooLargeOptKey");
                        byte[] bytes = null;
                        if (bundleKey != null) {
                            bytes = bundleCache.get(bundleKey.toString());
                        }
                        Bundle restore = null;
                        if (bytes != null) {
                            restore = bytesToBundle(bytes, activity.getClassLoader());
                        }
                        if (restore != null) {
                            // This runs before onCreate, so onCreate sees the original keys
                            // instead of the placeholder; if any step above yields null, the
                            // bundle is left unchanged.
                            savedInstanceState.clear();
                            savedInstanceState.putAll(restore);
                        }
                    }
                }
            });
        }
    }
}
