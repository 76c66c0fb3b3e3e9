// Stand-in for the Orange remote-config SDK class OrangeConfig: the app's switches and
// configs. Reads answer from what ConfigCenter holds (filled by the app from Orange's disk
// cache), else the default the caller passes; listeners are kept per namespace. There is no
// server here, so no update arrives and forceCheckUpdate finds nothing.
package com.taobao.orange;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OrangeConfig {

    private static final String TAG = "OrangeConfig";

    private final List<OCandidate> candidates = Collections.synchronizedList(new ArrayList<OCandidate>());
    private volatile String userId;
    private volatile String appSecret;
    private volatile List<String> hosts;
    private volatile int indexUpdateMode;
    private volatile boolean enableDiffIndex;
    private volatile boolean foreground = true;

    protected OrangeConfig() {
    }

    public static OrangeConfig getInstance() {
        return OrangeConfigImpl.INSTANCE;
    }

    private static ConfigCenter center() {
        return ConfigCenter.getInstance();
    }

    private void started(Context context) {
        center().a.set(true);
        b_2.b = true;
        Log.i(TAG, "init: no config server here, local configs only");
    }

    public void init(Context context) {
        started(context);
    }

    public void init(Context context, OConfig config) {
        started(context);
    }

    public void init(Context context, String appKey, String appVersion, int env) {
        started(context);
    }

    public String getConfig(String groupName, String key, String defaultValue) {
        return center().getConfig(groupName, key, defaultValue);
    }

    public Map<String, String> getConfigs(String groupName) {
        return center().getConfigs(groupName);
    }

    public String getCustomConfig(String groupName, String defaultValue) {
        return center().getCustomConfig(groupName, defaultValue);
    }

    public void registerListener(String[] groupNames, OConfigListener listener, boolean isAppend) {
        register(groupNames, listener, isAppend);
    }

    public void registerListener(String[] groupNames, OConfigListener listener) {
        register(groupNames, listener, true);
    }

    public void registerListener(String[] groupNames, OrangeConfigListener listener) {
        register(groupNames, listener, true);
    }

    public void registerListener(String[] groupNames, OrangeConfigListenerV1 listener) {
        register(groupNames, listener, true);
    }

    private void register(String[] groupNames, Object listener, boolean append) {
        if (groupNames == null || listener == null) {
            return;
        }
        for (String name : groupNames) {
            center().addListener(name, listener, append);
            // A namespace that is already loaded is told to the new listener at once, as coming
            // from the cache.
            if (center().getConfigs(name) != null) {
                notifyLoaded(name, listener);
            }
        }
    }

    private static void notifyLoaded(String namespace, Object listener) {
        try {
            if (listener instanceof OConfigListener) {
                java.util.Map<String, String> args = new java.util.HashMap<>();
                args.put("fromCache", "true");
                ((OConfigListener) listener).onConfigUpdate(namespace, args);
            } else if (listener instanceof OrangeConfigListenerV1) {
                ((OrangeConfigListenerV1) listener).onConfigUpdate(namespace, true);
            } else if (listener instanceof OrangeConfigListener) {
                ((OrangeConfigListener) listener).onConfigUpdate(namespace);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "listener of " + namespace + " failed", e);
        }
    }

    public void unregisterListener(String[] groupNames) {
        if (groupNames == null) {
            return;
        }
        for (String name : groupNames) {
            center().removeListeners(name);
        }
    }

    public void unregisterListener(String[] groupNames, OConfigListener listener) {
        unregister(groupNames, listener);
    }

    public void unregisterListener(String[] groupNames, OrangeConfigListenerV1 listener) {
        unregister(groupNames, listener);
    }

    private void unregister(String[] groupNames, Object listener) {
        if (groupNames == null) {
            return;
        }
        for (String name : groupNames) {
            center().removeListener(name, listener);
        }
    }

    public void addCandidate(OCandidate candidate) {
        if (candidate != null) {
            candidates.add(candidate);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public void setIndexUpdateMode(int mode) {
        this.indexUpdateMode = mode;
    }

    public void setEnableDiffIndex(boolean enable) {
        this.enableDiffIndex = enable;
    }

    public void enterForeground() {
        foreground = true;
    }

    public void enterBackground() {
        foreground = false;
    }

    /** Asks for newer configs; with no server there is none, and nothing changes. */
    public void forceCheckUpdate() {
        Log.i(TAG, "forceCheckUpdate: no config server here, nothing to update");
    }
}
