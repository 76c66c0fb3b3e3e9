/*
 * Lifetime levels a plugin can report: per invocation, per bridge, or global.
 */
package com.alibaba.mibezo.plugin;

public enum PluginScope {

    // 方法调用级别，每次调用都重新生成对象并在方法调用后销毁掉
    PLUGIN_SCOPE_INVOCATION,

    // Activity容器级别
    PLUGIN_SCOPE_BRIDGE,

    // 全局级别，及生命周期最长的级别
    PLUGIN_SCOPE_GLOBAL,
}
