/*
 * Chooses, when constructed, which IContainerCache serves a module and forwards every call to it
 * unchanged. The choice comes from lockOptEnable, which is loaded once from the
 * "ContainerCache_LockOpt_enable" preference. An OrangeConfig listener, registered on first use,
 * rewrites that preference whenever the "ContainerCache_LockOpt" config changes. When the flag is
 * true a ContainerCacheImpl is used, otherwise an AvfsContainerCache. The listener writes only the
 * preference, so a new value takes effect only when lockOptEnable is next loaded from it.
 */
package com.alibaba.wireless.container.cache;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.ArchConfig;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.taobao.process.interaction.utils.ProcessUtils;

public final class ContainerCacheFacade {

    /**
     * Null means not yet loaded. Once set, every later constructor reuses it, and nothing in this
     * class sets it back to null.
     */
    public static volatile Boolean lockOptEnable = null;
    /**
     * Set before any other check in registerLockOptListener, so a call made without an Application
     * or outside the main process still counts and registration is never retried.
     */
    public static final AtomicBoolean listenerRegistered = new AtomicBoolean(false);

    public final IContainerCache delegate;

    /**
     * Turns empty, null or unparsable text into 0. For example, "30" gives 30, while "abc" or ""
     * gives 0, so a missing "enable" key reads as 0.
     */
    public static int parseInt(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (Throwable t) {
            // ignore
        }
        return 0;
    }

    public static void registerLockOptListener() {
        if (listenerRegistered.getAndSet(true)) {
            return;
        }
        final Application application = ApplicationHolder.getApplication();
        if (application == null) {
            return;
        }

        if (!ProcessUtils.isMainProcess(application)) {
            return;
        }

        final OrangeConfig orangeConfig = OrangeConfig.getInstance();
        orangeConfig.registerListener(new String[]{"ContainerCache_LockOpt"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                try {
                    if (!"ContainerCache_LockOpt".equals(s)) {
                        return;
                    }

                    // A null config becomes an empty map, so a missing group yields enable 0
                    // through parseInt.
                    Map<String, String> lockOpt = orangeConfig.getConfigs("ContainerCache_LockOpt");
                    if (lockOpt == null) {
                        lockOpt = new HashMap<String, String>();
                    }
                    boolean enable = ArchConfig.isInSampleBucket(
                            parseInt(lockOpt.get("enable")));
                    // apply() commits the value in the background without blocking the listener.
                    PreferenceManager.getDefaultSharedPreferences(application).edit()
                            .putBoolean("ContainerCache_LockOpt_enable", enable)
                            .apply();
                } catch (Throwable t) {
                    // ignore
                }
            }
        }, true);
    }

    @SuppressWarnings("ConstantConditions")
    public ContainerCacheFacade(String moduleName) {
        boolean enable = false;
        // Any exception during the flag lookup leaves enable false, so the AVFS-backed cache is
        // the fallback.
        try {
            registerLockOptListener();

            if (lockOptEnable == null) {
                Application application = ApplicationHolder.getApplication();
                if (application == null) {
                    // Without an Application the flag is fixed at false, because lockOptEnable is
                    // no longer null afterwards.
                    lockOptEnable = false;
                } else {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
                    lockOptEnable = sp.getBoolean("ContainerCache_LockOpt_enable", false);
                }
            }
            enable = lockOptEnable;
        } catch (Throwable t) {
            // ignore
        }
        delegate = enable ? new ContainerCacheImpl(moduleName) : new AvfsContainerCache(moduleName);
    }


    public boolean put(String key, byte[] data, int offset, int length) {

        InputStream inputStream = null;
        // Null data or a length of zero or less becomes a null stream, which
        // AvfsContainerCache.put rejects; for example, length 0 returns false without touching the
        // cache.
        if (data != null && length > 0) {
            inputStream = new ByteArrayInputStream(data, offset, length);
        }
        return put(key, inputStream);
    }


    public boolean put(String key, InputStream inputStream) {
        return delegate.put(key, inputStream);
    }


    public final <T> void putObjectAsync(String key, T object) {
        delegate.putAsync(key, object);
    }

    public <T> boolean put(String key, T object) {
        return delegate.put(key, object);
    }


    public final <T> void putObjectAsyncWithCallback(String key, T object, IAVFSCache.OnObjectSetCallback callback) {
        delegate.putAsync(key, object, callback);
    }

    public final <T> T getObject(String key) {
        return (T) delegate.getAsObject(key);
    }

    public final <T> void getObjectAsync(String key, IAVFSCache.OnObjectGetCallback<T> callback) {
        delegate.getAsObjectAsync(key,callback);
    }


    public final void clearMemory() {
        delegate.clearMemory();
    }

    public void clear() {
        delegate.clear();
    }

    public final boolean removeObject(String key) {
        return delegate.remove(key);
    }

    public final void removeObjectAsync(String key) {
        delegate.removeAsync(key);
    }


    public final void removeObjectAsyncWithCallback(String key, IAVFSCache.OnObjectRemoveCallback callback) {
        delegate.removeAsync(key, callback);
    }

    public final boolean containsKey(String key) {
        return delegate.containObjectForKey(key);
    }

    @NonNull
    @Override
    public final String toString() {
        return delegate.toString();
    }
}
