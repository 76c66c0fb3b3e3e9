/*
 * Per-view lookups of a string argument map and an alias, keyed by view name.
 */
package com.alibaba.wireless.ut.core;

import java.util.Map;

/**
 * 从外部获得的配置：参数与别名
 */
public interface IDataConfig {

    Map<String, String> getArgs(String viewName);

    String getAlias(String viewName);
}
