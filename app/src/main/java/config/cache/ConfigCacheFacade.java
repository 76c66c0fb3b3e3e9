/*
 * Shares one OrangeConfigCache through a singleton and passes namespace and data-id lookups
 * straight to its memory, file and built-in fallback chain.
 */
package config.cache;

import com.alibaba.fastjson.JSON;

/**
 * 配置缓存外观类
 */
public final class ConfigCacheFacade {
    public static final ConfigCacheFacade instance = new ConfigCacheFacade();
    public final OrangeConfigCache cache = new OrangeConfigCache();

    public static ConfigCacheFacade getInstance() {
        return instance;
    }

    public final JSON getConfig(String namespace, String dataId) {
        return cache.getConfigData(namespace,dataId);
    }
}
