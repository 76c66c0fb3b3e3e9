// Stand-in for the Orange remote-config SDK's config cache (ConfigCenter's field m /
// getConfigCache()): the loaded configs by namespace; the app fills it from Orange's files on disk.
package com.taobao.orange.cache;

import com.taobao.orange.model.ConfigDO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCache {

    public final Map<String, ConfigDO> a = new ConcurrentHashMap<>();

    public Map<String, ConfigDO> getConfigMap() {
        return a;
    }
}
