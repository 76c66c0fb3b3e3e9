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
    String getConfigsByGroupAndName(String group, String name);

    /** The value, or defaultValue when none is configured. */
    String getConfigsByGroupAndName(String group, String name, String defaultValue);

    Map<String, String> getConfigsByGroup(String group);

    @Remote
    public interface ConfigPoint extends Extension {
        @ThreadType(value = ExecutorType.SYNC)
        String getConfigsByGroupAndName(String group, String name);

        @ThreadType(value = ExecutorType.SYNC)
        Map<String, String> getConfigsByGroup(String group);
    }
}
