/*
 * Supplies an IPlugin instance on demand through its single getPlugin call.
 */
package com.alibaba.mibezo.plugin;

/**
 * 懒加载，及创建plugin实例。当第一次调用时候，getPlugin被触发
 *
 */
public interface IPluginFactory {

    IPlugin getPlugin();
}
