/*
 * Holds plugin script lists for each scene in two kinds, lite and platform, and serves their
 * concatenated contents to callers. configBackend checks a dictionary with a target of the form
 * "scene:kind" and a plugins array, downloads every plugin, and installs the list only once all
 * downloads have succeeded. Configs are created lazily per scene by getConfig, and creating one
 * loads stored platform plugins from SharedPreferences. For that to happen, setSharedPref has to
 * be called before the scene is first used. Platform changes are saved back, while lite plugins
 * live only in memory. getPlugins chooses lite, platform or combined content depending on the
 * current channel type and whether the app is debuggable.
 */
package com.taobao.android.riverlogger.inspector;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.riverlogger.RVLUtils;
import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.channel.LocalChannel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectorConfig {
    public interface ConfigCallback {
        void finish(boolean success, @Nullable String msg);
    }

    /**
     * One config per scene; getConfig creates each entry at most once while holding this map's
     * lock.
     */
    private final static ConcurrentHashMap<String, InspectorConfig> _configs = new ConcurrentHashMap<>();
    /**
     * Static and shared by all scenes; while it is null, loading and saving do nothing.
     */
    private static SharedPreferences _sharedPref;

    private ArrayList<InspectorPlugin> _litePlugins = new ArrayList<>();
    private String _litePluginContent;
    private ArrayList<InspectorPlugin> _platformPlugins = new ArrayList<>();
    private String _platformPluginContent;
    /**
     * Platform plugins first, then lite plugins whose ids are not already present; null when
     * neither kind is configured.
     */
    private String _combinePluginContent;
    private final String _scene;

    private InspectorConfig(String scene) {
        _scene = scene;
        loadConfig();
    }

    public static void configBackend(@Nullable final JSONObject dict, @NonNull final ConfigCallback callback) {
        if (dict == null) {
            callback.finish(false, "invalid parameter");
            return;
        }

        final String target = dict.optString("target");
        if (target.isEmpty()) {
            callback.finish(false, "target is not a valid string");
            return;
        }

        // "home:lite" splits into scene "home" and kind "lite"; "home" or "a:b:c" fail the length
        // check, as does "home:" because split drops trailing empty strings.
        final String[] splits = target.split(":");
        if (splits.length != 2) {
            callback.finish(false, "invalid target");
            return;
        }

        boolean isLite = false;
        // Lite plugins are accepted only in debuggable apps, and platform plugins only over a
        // current, verified channel.
        if ("lite".equals(splits[1])) {
            if (!RVLUtils.isDebuggable()) {
                callback.finish(false, "must use debuggable application");
                return;
            }
            isLite = true;
        } else if ("platform".equals(splits[1])) {
            final Channel channel = Channel.current();
            if (channel == null || !channel.verified()) {
                callback.finish(false, "can not config backend");
                return;
            }
        } else {
            callback.finish(false, "unknown target");
            return;
        }

        final JSONArray plugins = dict.optJSONArray("plugins");
        // With no plugins array the request succeeds and leaves the existing configuration
        // unchanged.
        if (plugins == null) {
            callback.finish(true, "");
            return;
        }

        final ArrayList<InspectorPlugin> newPlugins = new ArrayList<>();
        for (int i = 0; i < plugins.length(); ++i) {
            final JSONObject pluginDict = plugins.optJSONObject(i);
            // One bad entry rejects the whole request before any download starts.
            if (pluginDict == null) {
                callback.finish(false, "invalid plugin");
                return;
            }
            final String pluginId = pluginDict.optString("id");
            final String pluginUrl = pluginDict.optString("url");
            if (pluginId.isEmpty() || pluginUrl.isEmpty()) {
                callback.finish(false, "invalid plugin");
                return;
            }

            newPlugins.add(new InspectorPlugin(pluginId, pluginUrl));
        }

        final boolean isLiteCopy = isLite;
        final String scene = splits[0];

        if (newPlugins.size() > 0) {
            // Counts outstanding downloads; with 3 plugins it goes 3, 2, 1, 0, and only the
            // callback that reaches 0 installs the list.
            final AtomicInteger count = new AtomicInteger(newPlugins.size());
            for (final InspectorPlugin plugin : newPlugins) {
                DownloadTask.sendRequest(plugin.url, new DownloadTask.FinishedCallback() {
                    @Override
                    public void finished(boolean finished, String result) {
                        if (finished) {
                            plugin.content = result;
                            if (count.decrementAndGet() == 0) {
                                // The scene's config is looked up only after every download
                                // succeeds, so a failed request never touches its existing lists.
                                InspectorConfig config = getConfig(scene);
                                if (isLiteCopy) {
                                    config.setLitePlugins(newPlugins);
                                } else {
                                    config.setPlatformPlugins(newPlugins);
                                }
                                callback.finish(true, "");
                            }
                        } else {
                            String msg = String.format("download \"%s\" failed: %s", plugin.url, result);
                            // The first failure swaps in -1 and reports; later failures see -1 and
                            // stay silent, and later successes only move the count further below
                            // zero, so nothing is installed.
                            if (count.getAndSet(-1) > 0) {
                                callback.finish(false, msg);
                            }
                        }
                    }
                });
            }
        } else {
            // 配置空插件列表等价于删除插件
            InspectorConfig config = getConfig(scene);
            // An empty plugins array clears that kind for the scene.
            if (isLite) {
                config.setLitePlugins(new ArrayList<InspectorPlugin>());
            } else {
                config.setPlatformPlugins(new ArrayList<InspectorPlugin>());
            }
            callback.finish(true, "");
        }
    }

    private void generateCombinePluginContent() {
        // Example: platform [a, b] and lite [b, c] combine to a, b, c, and b comes from the
        // platform list.
        if (_litePlugins.size() == 0) {
            // 尚未配置 LitePlugins
            _combinePluginContent = _platformPluginContent;
        } else if (_platformPlugins.size() == 0) {
            // 没有 Platform Plugins
            _combinePluginContent = _litePluginContent;
        } else {
            // The platform list is copied, so appending lite plugins leaves _platformPlugins
            // unchanged.
            ArrayList<InspectorPlugin> combinePlugins = new ArrayList<>(_platformPlugins);
            HashSet<String> ids = new HashSet<>();
            for (InspectorPlugin plugin : _platformPlugins) {
                ids.add(plugin.id);
            }
            for (InspectorPlugin plugin : _litePlugins) {
                // 如果上层和小程序持有相同编号的plugin，优先使用上层的
                if (ids.add(plugin.id)) {
                    combinePlugins.add(plugin);
                }
            }
            _combinePluginContent = getPluginContent(combinePlugins);
        }
    }

    private static InspectorConfig getConfig(@NonNull String scene) {
        // Holding the lock across get and put keeps two threads from each building and loading a
        // config for the same scene.
        synchronized (_configs) {
            InspectorConfig config = _configs.get(scene);
            if (config == null) {
                config = new InspectorConfig(scene);
                _configs.put(scene, config);
            }

            return config;
        }
    }

    private String getPluginContent(ArrayList<InspectorPlugin> plugins) {
        StringBuilder sb = new StringBuilder();
        for (InspectorPlugin plugin : plugins) {
            // Each plugin's content is followed by a newline, so the scripts are joined in list
            // order.
            sb.append(plugin.content);
            sb.append("\n");
        }
        return sb.toString();
    }

    public static String getPlugins(@NonNull String scene) {
        final Channel channel = Channel.current();

        // 通道未创建 或 已连接的通道是本地通道
        if (channel == null || channel instanceof LocalChannel) {
            // With no channel or a local one, only lite content is served, and only in debuggable
            // apps; otherwise the result is null.
            return RVLUtils.isDebuggable() ? getConfig(scene)._litePluginContent : null;
        }

        // On a remote channel, debuggable apps get the combined content and other apps get
        // platform content only.
        if (RVLUtils.isDebuggable()) {
            return getConfig(scene)._combinePluginContent;
        } else {
            return getConfig(scene)._platformPluginContent;
        }
    }

    private void loadConfig() {
        if (_sharedPref == null) {
            return;
        }

        // Stored value has the form {"platformPlugins": [...]}; a missing or unparsable value
        // leaves the config empty.
        final String platformPluginsJson = _sharedPref.getString(getStorageKey(), null);
        if (platformPluginsJson == null) {
            return;
        }

        final JSONObject rootObj = RVLUtils.parseJSON(platformPluginsJson);
        if (rootObj == null) {
            return;
        }

        final JSONArray platformPlugins = rootObj.optJSONArray("platformPlugins");
        if (platformPlugins != null) {
            try {
                for (int i = 0; i < platformPlugins.length(); ++i) {
                    JSONObject pluginObj = platformPlugins.getJSONObject(i);
                    _platformPlugins.add(new InspectorPlugin(pluginObj));
                }

                _platformPluginContent = getPluginContent(_platformPlugins);
                // Lite plugins are never stored, so right after loading the combined content
                // equals the platform content.
                _combinePluginContent = _platformPluginContent;
            } catch (JSONException ignored) {}
        }
    }

    private void saveConfig() {
        if (_sharedPref == null) {
            return;
        }

        final JSONObject rootObj = new JSONObject();
        // An empty platform list is saved as "{}", which loads back as no plugins.
        if (_platformPlugins.size() > 0) {
            final JSONArray tmpArray = new JSONArray();
            try {
                for (InspectorPlugin plugin : _platformPlugins) {
                    tmpArray.put(plugin.getData());
                }

                rootObj.put("platformPlugins", tmpArray);
            } catch (JSONException ignored) {}
        }

        // apply writes to disk in the background, so the call does not wait for storage.
        _sharedPref.edit()
                .putString(getStorageKey(), rootObj.toString())
                .apply();
    }

    private void setLitePlugins(ArrayList<InspectorPlugin> plugins) {
        // Lite plugins are kept in memory only; no saveConfig call follows.
        _litePlugins = plugins;
        if (plugins.size() == 0) {
            _litePluginContent = null;
            // Clearing lite plugins makes the combined content equal to the platform content.
            _combinePluginContent = _platformPluginContent;
        } else {
            _litePluginContent = getPluginContent(plugins);
            generateCombinePluginContent();
        }
    }

    private void setPlatformPlugins(ArrayList<InspectorPlugin> plugins) {
        _platformPlugins = plugins;
        if (plugins.size() == 0) {
            _platformPluginContent = null;
            _combinePluginContent = _litePluginContent;
        } else {
            _platformPluginContent = getPluginContent(plugins);
            generateCombinePluginContent();
        }

        // Saved after every platform change, including clearing, so the stored list follows
        // memory.
        saveConfig();
    }

    private String getStorageKey() {
        // Scene "home" is stored under "_INSPECTOR_CONFIG_home".
        return "_INSPECTOR_CONFIG_" + _scene;
    }

    public static void setSharedPref(SharedPreferences pref) {
        // A null argument is ignored, so a preferences object set earlier stays in use.
        if (pref == null) {
            return;
        }

        _sharedPref = pref;
    }
}
