package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

import java.util.Map;

/**
 * The proxy's lookups return values directly, with no callback.
 */
public interface IConfigProxy extends Proxiable {
    /** The value, or null when none is configured. */
    default String getConfigsByGroupAndName(String group, String name) {
        return getConfigsByGroupAndName(group, name, null);
    }

    /** The value, or defaultValue when none is configured. */
    String getConfigsByGroupAndName(String group, String name, String defaultValue);

    Map<String, String> getConfigsByGroup(String group);

    /** The group's whole configuration as one text. */
    String getCustomConfigsByGroup(String group);

    /** Tells the listener the group's configuration each time it is updated. */
    void registerListener(String group, ConfigListener listener);

    void unregisterListener(String group, ConfigListener listener);

    interface ConfigListener {
        void onConfigUpdate(Map<String, String> newConfig);
    }

    @Remote
    public interface ConfigPoint extends Extension {
        @ThreadType(value = ExecutorType.SYNC)
        String getConfigsByGroupAndName(String group, String name);

        @ThreadType(value = ExecutorType.SYNC)
        Map<String, String> getConfigsByGroup(String group);
    }
}
