/*
 * Acts as the single entry point for SpaceX config. Data models go through ConfigDataCache, and
 * group index models go through GroupIndexCache. The app's version name is tracked in the private
 * "Spacex" shared preferences. Each method only passes the call on, so thread safety and file
 * layout come from the two caches. isVersionChanged and saveVersion work as a pair: the first
 * reports a change until the second stores the current version name.
 */
package config.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.util.VersionUtil;
import com.alibaba.wireless.util.ApplicationHolder;

import java.util.List;

/**
 * 统一管理 SpaceX 配置
 * 内存缓存用于高性能复用
 * 文件缓存用于持久化
 */
public final class ConfigManager2 {
    public static final ConfigManager2 instance = new ConfigManager2();

    public static ConfigManager2 getInstance() {
        return instance;
    }

    public final ConfigDataCache dataCache = new ConfigDataCache();
    public final GroupIndexCache groupIndexCache = new GroupIndexCache();

    /**
     * 获取配置数据，bizKey 为空时使用默认 key
     */
    public final ConfigDataModel getConfig(String bizGroup, String bizKey) {
        // A null or empty key becomes "_default_", so callers without a key share one model per
        // group.
        String key = TextUtils.isEmpty(bizKey) ? "_default_" : bizKey;
        return dataCache.getModel(bizGroup, key);
    }

    public final JSONObject getConfigJson(String bizGroup) {
        // This also loads any of the group's files not yet in memory, so it can fill the cache for
        // the whole group.
        return dataCache.getGroupJson(bizGroup);
    }

    /**
     * 保存配置数据变化
     */
    public final void saveConfig(ConfigDataModel model) {
        // Map-valued data is merged into the cached value rather than replacing it.
        dataCache.updateModel(model);
    }

    public final void saveVersion() {
        Application application = ApplicationHolder.getApplication();
        SharedPreferences sharedPreferences = application.getSharedPreferences("Spacex", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk later, so
        // isVersionChanged in this process sees the new value right away.
        sharedPreferences.edit().putString("last_version", getCurrentVersion()).apply();
    }

    public final boolean isVersionChanged() {
        Application application = ApplicationHolder.getApplication();
        SharedPreferences sharedPreferences = application.getSharedPreferences("Spacex", Context.MODE_PRIVATE);
        String last = sharedPreferences.getString("last_version", "");
        // A first run, with no stored version, also counts as changed.
        if (TextUtils.isEmpty(last) || !getCurrentVersion().equals(last)) {
            return true;
        }
        return false;
    }

    public final String getCurrentVersion() {
        return VersionUtil.getVersionName(ApplicationHolder.getApplication());
    }

    public final GroupIndexModel getGroupIndex(String bizGroup) {
        return groupIndexCache.getGroupIndex(bizGroup);
    }

    public final void saveGroupIndex(GroupIndexModel indexModel) {
        groupIndexCache.cacheGroupIndex(indexModel);
    }

    public final boolean isCacheComplete(String bizGroup, List<String> dataKeys) {
        // This checks file names only; it does not read or validate the files.
        return dataCache.matchesFiles(bizGroup, dataKeys);
    }
}
