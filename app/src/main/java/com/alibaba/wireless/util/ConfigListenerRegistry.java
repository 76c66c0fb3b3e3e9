/*
 * Wraps the shared OrangeConfig instance: every configuration call is forwarded unchanged to
 * OrangeConfig.getInstance(), so this class adds no state of its own for reads, setup or lifecycle
 * calls. Listener registration is where it differs. Each caller listener is wrapped in an adapter
 * that hands the update to AsyncExecutor instead of running the caller's code directly inside
 * Orange's notification. For OConfigListener and OrangeConfigListenerV1, the wrapper is remembered
 * in a map keyed by the caller's listener. A later unregister uses that map to look up the exact
 * wrapper object Orange holds, because Orange never sees the caller's own listener.
 */
package com.alibaba.wireless.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.orange.OCandidate;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListener;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigListenerRegistry extends OrangeConfig {

    // caller's listener -> wrapper registered with Orange, so it can be unregistered later
    public final ConcurrentHashMap<OConfigListener, OConfigListener> configListenerMap = new ConcurrentHashMap<OConfigListener, OConfigListener>();
    /**
     * Plays the same role as configListenerMap, but for OrangeConfigListenerV1 callers.
     */
    public final ConcurrentHashMap<OrangeConfigListenerV1, OrangeConfigListenerV1> configListenerV1Map = new ConcurrentHashMap<OrangeConfigListenerV1, OrangeConfigListenerV1>();

    /**
     * The single instance is created by the class loader the first time SingletonHolder is
     * touched, so it is built once and only when first needed.
     */
    public static ConfigListenerRegistry getInstance() {
        return SingletonHolder.instance;
    }

    public static final class SingletonHolder {
        public static final ConfigListenerRegistry instance = new ConfigListenerRegistry();
    }

    /**
     * Adapter given to Orange in place of the caller's OConfigListener. The group name and map it
     * receives are captured as they are and passed to the wrapped listener when AsyncExecutor runs
     * the task.
     */
    private static final class AsyncOConfigListener implements OConfigListener {
        private final OConfigListener listener;

        private AsyncOConfigListener(OConfigListener listener) {
            this.listener = listener;
        }

        @Override
        public void onConfigUpdate(final String s, final Map<String, String> map) {
            // Orange's callback returns as soon as the task is handed over, so a slow listener
            // does not hold up Orange's notification.
            AsyncExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onConfigUpdate(s, map);
                }
            });
        }
    }

    /**
     * Adapter for OrangeConfigListener that forwards only the group name, through AsyncExecutor.
     */
    private static final class AsyncOrangeConfigListener implements OrangeConfigListener {
        private final OrangeConfigListener listener;

        private AsyncOrangeConfigListener(OrangeConfigListener listener) {
            this.listener = listener;
        }

        @Override
        public void onConfigUpdate(final String s) {
            AsyncExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onConfigUpdate(s);
                }
            });
        }
    }

    /**
     * Adapter for OrangeConfigListenerV1 that forwards the group name and the boolean flag
     * unchanged, through AsyncExecutor.
     */
    private static final class AsyncOrangeConfigListenerV1 implements OrangeConfigListenerV1 {
        private final OrangeConfigListenerV1 listener;

        private AsyncOrangeConfigListenerV1(OrangeConfigListenerV1 listener) {
            this.listener = listener;
        }

        @Override
        public void onConfigUpdate(final String s, final boolean b) {
            AsyncExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onConfigUpdate(s, b);
                }
            });
        }
    }

    /**
     * This method and the overrides below it, up to setUserId, delegate one to one to
     * OrangeConfig.getInstance(). Their results, defaults and null handling are Orange's own.
     */
    @Override
    public void addCandidate(@NonNull OCandidate candidate) {
        OrangeConfig.getInstance().addCandidate(candidate);
    }

    @Override
    public void enterBackground() {
        OrangeConfig.getInstance().enterBackground();
    }

    @Override
    public void enterForeground() {
        OrangeConfig.getInstance().enterForeground();
    }

    @Override
    public void forceCheckUpdate() {
        OrangeConfig.getInstance().forceCheckUpdate();
    }

    @Override
    public String getConfig(@NonNull String groupName, @NonNull String key, @Nullable String defaultValue) {
        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }

    @Override
    public Map<String, String> getConfigs(@NonNull String groupName) {
        return OrangeConfig.getInstance().getConfigs(groupName);
    }

    @Override
    public String getCustomConfig(@NonNull String groupName, @Nullable String defaultValue) {
        return OrangeConfig.getInstance().getCustomConfig(groupName, defaultValue);
    }

    @Override
    public void init(@NonNull Context context, @NonNull OConfig config) {
        OrangeConfig.getInstance().init(context, config);
    }

    @Override
    public void setAppSecret(String appSecret) {
        OrangeConfig.getInstance().setAppSecret(appSecret);
    }

    @Override
    public void setEnableDiffIndex(boolean enable) {
        OrangeConfig.getInstance().setEnableDiffIndex(enable);
    }

    @Override
    public void setHosts(List<String> hosts) {
        OrangeConfig.getInstance().setHosts(hosts);
    }

    @Override
    public void setIndexUpdateMode(int mode) {
        OrangeConfig.getInstance().setIndexUpdateMode(mode);
    }

    @Override
    public void setUserId(@Nullable String userId) {
        OrangeConfig.getInstance().setUserId(userId);
    }

    /**
     * The caller's listener is looked up to find the wrapper Orange actually holds. A null result
     * means the listener was never registered through this class, or was already removed, and then
     * nothing is forwarded.
     */
    @Override
    public void unregisterListener(@NonNull String[] groups, @NonNull OConfigListener listener) {
        OConfigListener mappedListener = configListenerMap.remove(listener);
        if (mappedListener != null) {
            OrangeConfig.getInstance().unregisterListener(groups, mappedListener);
        }
    }

    /**
     * putIfAbsent is atomic, so one caller listener always maps to a single wrapper. If the
     * listener is registered again, for example for other groups, the existing wrapper is reused
     * and the new one is dropped. Orange then sees the same object, and unregisterListener can
     * later find it.
     */
    @Override
    public void registerListener(@NonNull String[] groupNames, @NonNull OConfigListener listener, boolean isEnsureWeakRef) {
        OConfigListener asyncListener = new AsyncOConfigListener(listener);
        OConfigListener existingListener = configListenerMap.putIfAbsent(listener, asyncListener);
        if (existingListener != null) {
            asyncListener = existingListener;
        }
        OrangeConfig.getInstance().registerListener(groupNames, asyncListener, isEnsureWeakRef);
    }

    /**
     * Each call creates a new wrapper that is not kept in either map, so the overloads that look
     * up a mapped wrapper cannot find it.
     */
    @Override
    public void registerListener(@NonNull String[] groupNames, @NonNull OrangeConfigListener listener) {
        OrangeConfigListener asyncListener = new AsyncOrangeConfigListener(listener);
        OrangeConfig.getInstance().registerListener(groupNames, asyncListener);
    }

    /**
     * Same reuse rule as the OConfigListener overload, applied to configListenerV1Map.
     */
    @Override
    public void registerListener(@NonNull String[] groupNames, @NonNull OrangeConfigListenerV1 listener) {
        OrangeConfigListenerV1 asyncListener = new AsyncOrangeConfigListenerV1(listener);
        OrangeConfigListenerV1 existingListener = configListenerV1Map.putIfAbsent(listener, asyncListener);
        if (existingListener != null) {
            asyncListener = existingListener;
        }
        OrangeConfig.getInstance().registerListener(groupNames, asyncListener);
    }

    @Override
    public void unregisterListener(@NonNull String[] groups, @NonNull OrangeConfigListenerV1 listener) {
        OrangeConfigListenerV1 mappedListener = configListenerV1Map.remove(listener);
        if (mappedListener != null) {
            OrangeConfig.getInstance().unregisterListener(groups, mappedListener);
        }
    }

    /**
     * Forwarded as it is; neither configListenerMap nor configListenerV1Map is changed by this
     * call.
     */
    @Override
    public void unregisterListener(@NonNull String[] groups) {
        OrangeConfig.getInstance().unregisterListener(groups);
    }
}
