/*
 * Fixed key rules for the "resource" data source: cache keys join bizType, identifier and location
 * with underscores.
 */
package com.taobao.message.datasdk.ext.shot.inject;

import com.taobao.message.datasdk.ext.shot.manager.IResourceRegular;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认的资源键值规则
 */
public class DefaultResourceRegular implements IResourceRegular {
    @Override
    public String getDataSourceType() {
        return "resource";
    }

    @Override
    public String getCacheKey(String bizType, String identifier, String location, Map<String, Object> context) {
        // Example: bizType "11", identifier "abc", location "-1" give "11_abc_-1"; the context is
        // ignored.
        return bizType + "_" + identifier + "_" + location;
    }

    @Override
    public String getLocation() {
        // A constant location, the same on every call.
        return "-1";
    }

    @Override
    public Map<String, Object> getRemoteContext(String bizType, String identifier, Map<String, Object> context) {
        // A new empty map on each call; the inputs are ignored.
        return new HashMap<>();
    }
}
