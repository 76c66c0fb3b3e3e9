/*
 * Serves config lookups for the config proxy from Orange config, only in the main process; other
 * processes get a warning log and an empty result. Exceptions are logged and swallowed, so callers
 * see an empty map or null instead. The per-name lookup goes through the group lookup, so the
 * process check runs twice on that path.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class ConfigProxyExtension implements IConfigProxy.ConfigPoint {

    private static final String TAG = "ConfigProxyExtension";

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Map<String, String> getConfigsByGroup(String group) {
        try {
            if (ProcessUtils.isMainProcess()) {
                Map<String, String> ret = OrangeConfig.getInstance().getConfigs(group);
                if (ret != null) {
                    return ret;
                }
            } else {
                RVLogger.w(TAG, "getConfigsByGroup shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getConfigsByGroup exception:", e);
        }
        // Reached on a null Orange result, in a sub-process, or after an exception, so this method
        // never returns null.
        return new HashMap<>();
    }

    @Override
    public String getConfigsByGroupAndName(String group, String name) {
        try {
            if (ProcessUtils.isMainProcess()) {
                Map<String, String> configs = getConfigsByGroup(group);
                // Yields null when the group has no such name, the same value as the sub-process
                // and exception paths.
                return configs.get(name);
            } else {
                RVLogger.w(TAG, "getConfigsByGroupAndName shouldn't be invoke in sub process");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getConfigsByGroupAndName exception:", e);
        }
        return null;
    }
}
