// Stand-in for the Orange remote-config SDK class ConfigCenter: holds the loaded configs by
// namespace (getConfigCache(), which the app fills from Orange's files on disk) and the
// listeners registered per namespace, and answers reads from them, or the caller's default.
// No server is reached, so nothing arrives from outside. The obfuscated names the app also uses
// (p, a, m, g, i, q) are the same instance, flag, cache and reads.
package com.taobao.orange;

import com.taobao.orange.aidl.OrangeConfigListenerStub;
import com.taobao.orange.cache.ConfigCache;
import com.taobao.orange.model.ConfigDO;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigCenter {

    public static final ConfigCenter p = new ConfigCenter();

    /** Whether Orange has been started (OrangeConfig.init). */
    public final AtomicBoolean a = new AtomicBoolean(false);
    public final AtomicBoolean mIsOrangeInit = a;

    public final ConfigCache m = new ConfigCache();

    private final Map<String, Set<Object>> listeners = new ConcurrentHashMap<>();

    public static ConfigCenter getInstance() {
        return p;
    }

    public ConfigCache getConfigCache() {
        return m;
    }

    private Map<String, String> content(String namespace) {
        if (namespace == null) {
            return null;
        }
        ConfigDO config = m.a.get(namespace);
        return config == null ? null : config.content;
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        Map<String, String> content = content(namespace);
        if (content == null || key == null) {
            return defaultValue;
        }
        String value = content.get(key);
        return value == null ? defaultValue : value;
    }

    public String g(String namespace, String key, String defaultValue) {
        return getConfig(namespace, key, defaultValue);
    }

    /** The namespace's configs (a copy), or null when none are loaded. */
    public Map<String, String> getConfigs(String namespace) {
        Map<String, String> content = content(namespace);
        return content == null ? null : new HashMap<>(content);
    }

    public Map<String, String> i(String namespace) {
        return getConfigs(namespace);
    }

    /** Every loaded namespace with its configs, for the developer tools. */
    public JSONObject k() {
        JSONObject all = new JSONObject();
        for (Map.Entry<String, ConfigDO> entry : m.a.entrySet()) {
            ConfigDO config = entry.getValue();
            Map<String, String> content = config == null || config.content == null
                    ? Collections.<String, String>emptyMap() : config.content;
            try {
                all.put(entry.getKey(), new JSONObject(content));
            } catch (JSONException e) {
                // a namespace that cannot be written is left out
            }
        }
        return all;
    }

    /** A custom namespace's text (its "content" entry), or the default. */
    /** An index pushed by a command (its CDN url and md5): there is no CDN here, so nothing is fetched. */
    public void updateIndex(String indexUrl, String md5) {
    }

    public String getCustomConfig(String namespace, String defaultValue) {
        return getConfig(namespace, "content", defaultValue);
    }

    public void q(String namespace, OrangeConfigListenerStub listener, boolean append) {
        addListener(namespace, listener, append);
    }

    void addListener(String namespace, Object listener, boolean append) {
        if (namespace == null || listener == null) {
            return;
        }
        Set<Object> set = listeners.get(namespace);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            Set<Object> previous = ((ConcurrentHashMap<String, Set<Object>>) listeners).putIfAbsent(namespace, set);
            if (previous != null) {
                set = previous;
            }
        }
        if (!append) {
            set.clear();
        }
        set.add(listener);
    }

    void removeListener(String namespace, Object listener) {
        Set<Object> set = namespace == null ? null : listeners.get(namespace);
        if (set != null) {
            set.remove(listener);
        }
    }

    void removeListeners(String namespace) {
        if (namespace != null) {
            listeners.remove(namespace);
        }
    }

    Set<Object> listenersOf(String namespace) {
        Set<Object> set = namespace == null ? null : listeners.get(namespace);
        return set == null ? Collections.emptySet() : Collections.unmodifiableSet(set);
    }
}
