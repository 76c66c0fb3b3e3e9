package com.alibaba.wireless.spacex.cache;

import com.alibaba.fastjson.JSON;

/**
 * 迁移橙子管理类
 */
public class MigrateOrangeCacheCenter {
    private static final String TAG = "MigrateOrangeCacheCenter";

    /**
     * 单例对象
     */
    private static final MigrateOrangeCacheCenter sInstance = new MigrateOrangeCacheCenter();

    /**
     * 单例对象
     */
    public static MigrateOrangeCacheCenter getInstance() {
        return sInstance;
    }

    /**
     * 配置缓存对象
     */
    public OrangeCache configCache;

    /**
     * 构造函数
     */
    private MigrateOrangeCacheCenter() {
        // Every caller shares this one OrangeCache, so its memory map and listener registrations
        // are process-wide.
        this.configCache = new OrangeCache();
    }

    /**
     * 获取配置值
     *
     * @param namespace 命名空间
     * @param groupName 分组名
     * @return json值
     */
    public JSON getConfig(String namespace, String groupName) {
        // Lookups fall through memory, file, then bundled JSON; groupName only picks the file
        // store.
        return this.configCache.getConfigData(namespace, groupName);
    }

    /**
     * 更新指定配置值
     *
     * @param namespace 命名空间
     * @param groupName 分组名
     * @param json      json值
     */
    public void cacheConfig(String namespace, String groupName, JSON json) {
        this.configCache.updateCacheConfig(namespace, groupName, json);
    }
}
