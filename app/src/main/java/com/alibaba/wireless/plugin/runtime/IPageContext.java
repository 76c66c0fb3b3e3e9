package com.alibaba.wireless.plugin.runtime;

/**
 * 插件界面基类，用于插件运行时内部使用。
 */
public interface IPageContext extends IComponentContext{
}
