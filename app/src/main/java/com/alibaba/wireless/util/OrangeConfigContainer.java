/*
 * Stands in for the OrangeConfig singleton. Each overridden method forwards to
 * OrangeConfig.getInstance(), but listener registration first wraps the caller's listener so that
 * each update callback is queued with OrangeThreadPool.runInBackground instead of running on the
 * thread that delivers it. For the OrangeConfigListenerV1 and OConfigListener forms, the two maps
 * remember which wrapper was registered for which caller listener. Unregistering with the caller's
 * own listener can then find and remove the wrapper object that OrangeConfig actually holds.
 */
package com.alibaba.wireless.util;

import android.content.Context;

import com.taobao.orange.OCandidate;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListener;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 代理 OrangeConfig，监听回调切换到后台线程执行
 */
public class OrangeConfigContainer extends OrangeConfig {
    /**
     * Keys are the caller's OConfigListener objects and values are the wrappers handed to
     * OrangeConfig. A ConcurrentHashMap lets register and unregister run on different threads
     * without extra locking. Registering the same listener again replaces the stored wrapper with
     * the newer one.
     */
    private final Map<OConfigListener, OConfigListener> mOConfigListenerMap = new ConcurrentHashMap<>();
    /**
     * Same caller-to-wrapper mapping as mOConfigListenerMap, for the OrangeConfigListenerV1 form.
     */
    private final Map<OrangeConfigListenerV1, OrangeConfigListenerV1> mOrangeConfigListenerV1Map = new ConcurrentHashMap<>();

    /**
     * The holder class builds INSTANCE on the first call. Java class initialisation guarantees
     * that only one instance is created, even when several threads call this at once.
     */
    public static OrangeConfigContainer getInstance() {
        return OrangeConfigContainer.Holder.INSTANCE;
    }

    private static class Holder {
        private static final OrangeConfigContainer INSTANCE = new OrangeConfigContainer();
    }

    @Override
    public void init(Context context, OConfig oConfig) {
        OrangeConfig.getInstance().init(context, oConfig);
    }

    @Override
    public String getConfig(String group, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
    }

    @Override
    public Map<String, String> getConfigs(String group) {
        return OrangeConfig.getInstance().getConfigs(group);
    }

    @Override
    public String getCustomConfig(String key, String defaultValue) {
        return OrangeConfig.getInstance().getCustomConfig(key, defaultValue);
    }

    @Override
    public void registerListener(String[] names, OrangeConfigListener listener) {
        // The wrapper returns as soon as the task is queued, and the caller's listener runs later
        // on the pool. A caller cannot assume the update has been handled when OrangeConfig's
        // callback returns.
        OrangeConfigListener wrapperListener = new OrangeConfigListener() {
            @Override
            public void onConfigUpdate(String s) {
                OrangeThreadPool.getInstance().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConfigUpdate(s);
                    }
                });
            }
        };
        OrangeConfig.getInstance().registerListener(names, wrapperListener);
    }

    @Override
    public void registerListener(String[] names, OrangeConfigListenerV1 listenerV1) {
        OrangeConfigListenerV1 wrapperListener = new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String s, boolean b) {
                OrangeThreadPool.getInstance().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        listenerV1.onConfigUpdate(s, b);
                    }
                });
            }
        };
        // The wrapper, not listenerV1, is what OrangeConfig will hold. Keeping the pair lets
        // unregisterListener(names, listenerV1) look up the exact object to remove.
        mOrangeConfigListenerV1Map.put(listenerV1, wrapperListener);
        OrangeConfig.getInstance().registerListener(names, wrapperListener);
    }

    @Override
    public void registerListener(String[] names, OConfigListener listener, boolean b) {
        OConfigListener wrapperListener =  new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                OrangeThreadPool.getInstance().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The map reference that OrangeConfig passed to the wrapper is handed on
                        // unchanged. The listener only sees it once the background task starts.
                        listener.onConfigUpdate(s, map);
                    }
                });
            }
        };
        mOConfigListenerMap.put(listener, wrapperListener);
        OrangeConfig.getInstance().registerListener(names, wrapperListener, b);
    }

    @Override
    public void unregisterListener(String[] names, OrangeConfigListenerV1 listenerV1) {
        // remove both looks up the wrapper and drops the entry. The parameter is reassigned to the
        // wrapper, so OrangeConfig is asked to unregister the object it actually holds. A listener
        // that was never registered here, or was already removed, yields null, and the call does
        // nothing.
        listenerV1 = mOrangeConfigListenerV1Map.remove(listenerV1);
        if (listenerV1 != null) {
            OrangeConfig.getInstance().unregisterListener(names, listenerV1);
        }
    }

    @Override
    public void unregisterListener(String[] names, OConfigListener listener) {
        // Same lookup-and-remove as the V1 overload. A null result means no wrapper is known, so
        // OrangeConfig is not called.
        listener = mOConfigListenerMap.remove(listener);
        if (listener != null) {
            OrangeConfig.getInstance().unregisterListener(names, listener);
        }
    }

    @Override
    public void unregisterListener(String[] names) {
        // Goes straight to OrangeConfig, and the two wrapper maps are left as they are.
        OrangeConfig.getInstance().unregisterListener(names);
    }

    @Override
    public void forceCheckUpdate() {
        OrangeConfig.getInstance().forceCheckUpdate();
    }

    @Override
    public void setUserId(String userId) {
        OrangeConfig.getInstance().setUserId(userId);
    }

    @Override
    public void addCandidate(OCandidate candidate) {
        OrangeConfig.getInstance().addCandidate(candidate);
    }

    @Override
    public void enterForeground() {
        OrangeConfig.getInstance().enterForeground();
    }

    @Override
    public void enterBackground() {
        OrangeConfig.getInstance().enterBackground();
    }

    @Override
    public void setAppSecret(String appSecret) {
        OrangeConfig.getInstance().setAppSecret(appSecret);
    }

    @Override
    public void setIndexUpdateMode(int mode) {
        OrangeConfig.getInstance().setIndexUpdateMode(mode);
    }

    @Override
    public void setHosts(List<String> hosts) {
        OrangeConfig.getInstance().setHosts(hosts);
    }

    @Override
    public void setEnableDiffIndex(boolean enableDiffIndex) {
        OrangeConfig.getInstance().setEnableDiffIndex(enableDiffIndex);
    }
}
