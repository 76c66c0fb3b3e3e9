/*
 * Wraps a named cache in one of two implementations, picked in the constructor by a feature
 * switch, and forwards each public call to it. The switch is read from default SharedPreferences
 * on first use and then held in a static field for the rest of the process. A one-time Orange
 * listener, registered only in the UI process, writes the latest grey-hit result back to
 * preferences, so a change takes effect on a later start. Byte-array writes become streams before
 * forwarding.
 */
package com.alibaba.wireless.container.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.DivineOrangeUtil;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContainerCache {

    static final String ALIVFS_IMAGE_PREFIX = "container_";

    static final long MEM_MAX_SIZE = 5 * 1024 * 1024;

    static final long MAX_SIZE = 10 * 1024 * 1024;

    private final IContainerCache cache;

    /**
     * Null means not yet read. Once set, it is never reassigned, so later preference writes do not
     * change the choice within this process.
     */
    private static volatile Boolean useV2;

    private static final String SWITCH_NAME = "ContainerCache_LockOpt";

    private static final String KEY_ENABLE = "enable";

    /**
     * Resolves to "ContainerCache_LockOpt_enable".
     */
    private static final String SP_KEY = SWITCH_NAME + "_" + KEY_ENABLE;

    /**
     * getAndSet lets only the first caller go on, even across threads. It stays true when that
     * caller then exits early (no application, or not the UI process), so registration is never
     * attempted again.
     */
    private static final AtomicBoolean hasRegistered = new AtomicBoolean(false);

    public ContainerCache(String name) {
        // Any Throwable during the switch lookup makes shouldUseV2 return false, so construction
        // falls back to ContainerCacheImplV1.
        cache = shouldUseV2() ? new ContainerCacheImplV2(name) : new ContainerCacheImplV1(name);
    }

    private static boolean shouldUseV2() {
        try {
            updateSwitchIfNeed();
            if (useV2 == null) {
                useV2 = getSwitchFromSp();
            }
            return useV2;
        } catch (Throwable ex) {
            return false;
        }
    }

    // Listens once (UI process only) for the orange switch and stores the result for the next start
    private static void updateSwitchIfNeed() {
        if (hasRegistered.getAndSet(true)) {
            return;
        }
        final Context ctx = AppBaseUtil.getApplication();
        if (ctx == null) {
            return;
        }
        // Other processes never register and only read whatever value is already stored.
        if (!Tools.isUIProcess(ctx)) {
            return;
        }
        OrangeConfig.getInstance().registerListener(new String[]{SWITCH_NAME}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String key, Map<String, String> values) {
                try {
                    if (!SWITCH_NAME.equals(key)) {
                        return;
                    }
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SWITCH_NAME);
                    if (configs == null) {
                        configs = new HashMap<String, String>();
                    }
                    // A missing, empty or non-numeric "enable" value is passed to the grey-hit
                    // check as 0.
                    boolean enable = DivineOrangeUtil.isUtdidGreyHit(parseInt(configs.get(KEY_ENABLE)));
                    // The write is asynchronous and is not copied into useV2, so it is read only
                    // when useV2 is still null, in practice at the next start.
                    PreferenceManager.getDefaultSharedPreferences(ctx)
                            .edit()
                            .putBoolean(SP_KEY, enable)
                            .apply();
                } catch (Throwable ignore) {
                }
            }
        }, true);
    }

    /**
     * Returns false when there is no application or no stored key, which selects the V1
     * implementation.
     */
    private static boolean getSwitchFromSp() {
        Application application = AppBaseUtil.getApplication();
        if (application == null) {
            return false;
        }

        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(application);
        return p.getBoolean(SP_KEY, false);
    }

    /**
     * For example, "42" gives 42, while null, "" and "abc" each give 0.
     */
    private static int parseInt(String val) {
        if (TextUtils.isEmpty(val)) {
            return 0;
        }
        try {
            return Integer.parseInt(val);
        } catch (Throwable throwable) {
            // parse exception
        }
        return 0;
    }

    public void clear() {
        cache.clear();
    }

    public void clearMemory() {
        cache.clearMemory();
    }

    public boolean remove(String key) {
        return cache.remove(key);
    }

    public void removeAsync(String key) {
        cache.removeAsync(key);
    }

    public void removeAsync(String key, IAVFSCache.OnObjectRemoveCallback callBack) {
        cache.removeAsync(key, callBack);
    }

    public long getLength(String key) {
        return cache.getLength(key);
    }

    public boolean containObjectForKey(String key) {
        return cache.containObjectForKey(key);
    }

    public <T> T getAsObject(String key) {
        return cache.getAsObject(key);
    }

    public <T> void getAsObjectAsync(String key, IAVFSCache.OnObjectGetCallback<T> callBack) {
        cache.getAsObjectAsync(key, callBack);
    }

    public InputStream getAsStream(String key) {
        return cache.getAsStream(key);
    }

    public void getAsStreamAsync(String key, IAVFSCache.OnStreamGetCallback callBack) {
        cache.getAsStreamAsync(key, callBack);
    }

    public <T> boolean put(String key, T object) {
        return cache.put(key, object);
    }

    public <T> void putAsync(final String key, final T object, final IAVFSCache.OnObjectSetCallback callBack) {
        cache.putAsync(key, object, callBack);
    }

    public <T> void putAsync(final String key, final T object) {
        cache.putAsync(key, object);
    }

    public boolean put(String key, InputStream inputStream) {
        return cache.put(key, inputStream);
    }

    public void putAsync(String key, InputStream inputStream, IAVFSCache.OnStreamSetCallback callBack) {
        cache.putAsync(key, inputStream, callBack);
    }

    public void putAsync(String key, InputStream inputStream) {
        cache.putAsync(key, inputStream);
    }

    public boolean put(String key, byte[] data, int offset, int size) {
        // Null data or a size of zero or less forwards a null stream. For example, size 0 passes
        // null rather than an empty stream, and the wrapped implementation decides the outcome.
        return put(key, (data == null || size <= 0) ? null : new ByteArrayInputStream(data, offset, size));
    }

    public void putAsync(String key, byte[] data, int offset, int size, IAVFSCache.OnStreamSetCallback callBack) {
        // Uses the same null-or-non-positive-size rule as the synchronous put, so callBack
        // receives whatever the wrapped implementation reports for a null stream.
        putAsync(key, (data == null || size <= 0) ? null : new ByteArrayInputStream(data, offset, size), callBack);
    }

    public void putAsync(String key, byte[] data, int offset, int size) {
        putAsync(key, (data == null || size <= 0) ? null : new ByteArrayInputStream(data, offset, size));
    }

    @Override
    public String toString() {
        // Reports the wrapped implementation's description, not this wrapper's.
        return cache.toString();
    }
}
