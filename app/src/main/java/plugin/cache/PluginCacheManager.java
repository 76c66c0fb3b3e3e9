/*
 * Holds named cache plugins in a map guarded by its own lock, configures them from JSON,
 * initialises them, and routes interception calls to InterceptorRegistry. Plugins must be
 * registered before configure runs, because configure only updates names already in the map. Call
 * initAll afterwards to run every plugin's init and then notify PluginInitNotifier. A failure in
 * configure's outer block or in initAll clears the map and switches the manager off.
 */
package plugin.cache;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mx.interceptor.IInterceptor;

import java.util.HashMap;

import interceptor.InterceptorRegistry;
import sdk.log.Logger2;
import notifier.PluginInitNotifier;

/**
 * 缓存插件管理器
 */
public final class PluginCacheManager implements IInterceptor {

    //实例
    public final static PluginCacheManager instance = new PluginCacheManager();
    //插件集合
    public final HashMap<String, PluginCache> plugins = new HashMap<String, PluginCache>();
    //开关
    public boolean enabled = true;

    /**
     * 注册缓存插件
     *
     * @param plugin 缓存插件
     */
    public final void registerPlugin(PluginCache plugin) {
        // A plugin with an empty or null name is ignored. A second plugin with the same name
        // replaces the first in the map and is also registered with InterceptorRegistry.
        if (!TextUtils.isEmpty(plugin.getPluginName())) {
            synchronized (plugins) {
                plugins.put(plugin.getPluginName(), plugin);
                InterceptorRegistry.instance.register(plugin);
            }
        }
    }

    /**
     * 获取指定插件, 如果这个插件不存在或未启动则返回null
     *
     * @param pluginName 插件名字
     * @return 缓存插件
     */
    public final PluginCache getPlugin(String pluginName) {
        PluginCache result = null;
        // Null is returned when the manager is off, the name is empty, no plugin has that name, or
        // the plugin reports itself disabled.
        if (!TextUtils.isEmpty(pluginName) && enabled) {
            synchronized (plugins) {
                PluginCache plugin = plugins.get(pluginName);
                if (plugin != null && plugin.isEnabled()) {
                    result = plugin;
                }
            }
        }
        return result;
    }

    /**
     * 初始化缓存插件管理器
     *
     * @param app  应用实例
     * @param json json配置
     */
    public final void configure(Application app, JSONObject json) {
        if (json != null) {
            try {
                if (json.containsKey("enable")) {
                    enabled = json.getBoolean("enable");
                    // When "enable" is false the method returns before touching any plugin, so
                    // their earlier settings remain.
                    if (!enabled) {
                        return;
                    }
                }
                synchronized (plugins) {
                    //解析插件配置
                    JSONArray pluginArr = json.getJSONArray("plugins");
                    if (pluginArr != null) {
                        if (pluginArr.size() > 0) {
                            for (int index = 0; index < pluginArr.size(); index++) {
                                PluginContext context = new PluginContext();
                                context.context = app;
                                JSONObject pluginJson = pluginArr.getJSONObject(index);
                                if (pluginJson.containsKey("plugin")) {
                                    context.pluginName = pluginJson.getString("plugin");
                                }
                                // The config gives seconds; for example, 30 becomes 30000 ms. A
                                // missing key leaves the time at 0.
                                if (pluginJson.containsKey("fileCacheTime")) {
                                    //文件缓存时间
                                    context.fileCacheTime = pluginJson.getLong("fileCacheTime") * 1000; //配置文件传进来的是秒, 这里转化为毫秒
                                }
                                // The config gives megabytes; for example, 5 becomes 5 * 1024 *
                                // 1024 = 5242880 bytes.
                                if (pluginJson.containsKey("fileCacheSize")) {
                                    //文件缓存空间
                                    context.fileCacheSize = pluginJson.getLong("fileCacheSize") * 1024 * 1024; //配置文件中传的是mb, 转化为byte
                                }
                                if (pluginJson.containsKey("fileCacheName")) {
                                    //缓存名字
                                    context.fileCacheName = pluginJson.getString("fileCacheName");
                                }
                                //将插件配置传递给对应插件
                                try {
                                    // Entries without a name or for an unregistered plugin are
                                    // skipped. updateConfig runs before any per-plugin "enable"
                                    // switch is applied.
                                    if (!TextUtils.isEmpty(context.pluginName) && plugins.containsKey(context.pluginName)) {
                                        plugins.get(context.pluginName).updateConfig(context);
                                        if (pluginJson.containsKey("enable")) {
                                            Logger2.debug("配置开关配置 plugin : " + context.pluginName + " , enable : " + pluginJson.getString("enable"));
                                            plugins.get(context.pluginName).setEnabled(pluginJson.getBoolean("enable"));
                                        }
                                    }
                                } catch (Throwable e) {
                                    // Errors for one entry are caught here, so the remaining
                                    // entries are still applied.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any error outside the per-entry block turns the whole manager off and drops all
                // plugins.
                enabled = false;
                plugins.clear();
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化所有缓存插件
     */
    public final void initAll() {
        try {
            if (!enabled) {
                return;
            }
            synchronized (plugins) {
                for (String pluginName : plugins.keySet()) {
                    // Each plugin's init runs under the map lock. The notifier is called only if
                    // every init returns normally.
                    plugins.get(pluginName).init();
                }
            }
            PluginInitNotifier.instance.notifyInit();
        } catch (Throwable e) {
            e.printStackTrace();
            plugins.clear();
            enabled = false;
        }
    }

    /**
     * 交给拦截器注册表处理业务拦截
     *
     * @param action 拦截的action
     * @param args   完整入参
     * @return 是否成功处理
     */
    @Override
    public final boolean intercept(String action, Object... args) {
        // Delegates regardless of the enabled flag.
        return InterceptorRegistry.instance.intercept(action, args);
    }

    /**
     * 交给拦截器注册表处理mtop请求
     *
     * @param args mtop请求参数
     * @return 结果数据
     */
    @Override
    public final String interceptMtop(Object... args) {
        return InterceptorRegistry.instance.interceptMtop(args);
    }
}
