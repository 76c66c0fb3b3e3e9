/*
 * Process-wide config service that reads entries through ConfigGetterSupport and keeps one change
 * listener per dataId. Registering a listener schedules an immediate fetch and delivery on
 * AliThreadPool, and pushes reach listeners through notifyConfigDataChange, also on the pool.
 * updateAllConfigNow re-fetches and delivers for every registered dataId on the calling thread.
 */
package com.alibaba.wireless.configcenter.support;

import android.content.Context;

import com.alibaba.wireless.configcenter.ConfigChangeListener;
import com.alibaba.wireless.configcenter.ConfigService;
import com.alibaba.wireless.configcenter.model.ConfigData;
import com.alibaba.wireless.configcenter.support.getter.ConfigGetterSupport;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.AliThreadPool;

import java.util.HashMap;
import java.util.Map;

public class ConfigServiceSupport implements ConfigService {
    /**
     * Created eagerly and returned by instance(); the public constructor can still create separate
     * instances, each with its own listener map.
     */
    private static ConfigServiceSupport instance = new ConfigServiceSupport();
    private ConfigGetterSupport configGetterSupport;
    /**
     * Keyed by dataId, so registering again for the same dataId replaces the earlier listener.
     */
    private Map<String, ConfigChangeListener> configListeners;

    public ConfigServiceSupport() {
        configGetterSupport = ConfigGetterSupport.instance();
        configListeners = new HashMap<String, ConfigChangeListener>();
    }

    public static ConfigServiceSupport instance() {
        return instance;
    }

    @Override
    public void init(Context productContext, ServiceConfig serviceConfig) {
        // Maps two dataIds to resource names before refreshing; the refresh reaches only listeners
        // already registered on this instance.
        configGetterSupport.putConfigResId("urlRules","nav_url");
        configGetterSupport.putConfigResId("AndroidPluginList","plugins.properties");
        updateAllConfigNow();
    }

    /**
     * 注册监听，监听到 dataId 对应配置的改变时调用
     *
     * @param dataId               指定配置的dataId
     */
    @Override
    public void registConfigChangeListener(final String dataId, final ConfigChangeListener configChangeListener) {
        // The map entry is stored before the fetch is scheduled, so a push that arrives meanwhile
        // still reaches this listener.
        this.configListeners.put(dataId, configChangeListener);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                ConfigData configData = get(dataId);
                configChangeListener.onConfigChange(configData);
            }
        });
    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destory() {

    }

    public void notifyConfigDataChange(final String dataId, final ConfigData configData) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                ConfigChangeListener configChangeListener = configListeners.get(dataId);
                if (configChangeListener != null) {
                    configChangeListener.onConfigChange(configData);
                }
            }
        });
    }

    @Override
    public ConfigData get(String dataId) {
        return configGetterSupport.get(dataId);
    }

    @Override
    public void updateAllConfigNow() {
        // Fetches each registered dataId in turn on the caller's thread; the null check skips
        // entries that map to null.
        for (String dataId : configListeners.keySet()) {
            ConfigData configData = get(dataId);
            ConfigChangeListener configChangeListener = configListeners.get(dataId);
            if (configChangeListener != null) {
                configChangeListener.onConfigChange(configData);
            }
        }
    }
}
