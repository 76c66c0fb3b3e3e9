/*
 * Lets the plugin runtime read a hosted page's or widget's URL and plugin info, and close it.
 */
package com.alibaba.wireless.plugin.runtime;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;

/**
 * H5页面，H5堆板的基类
 */
public interface IComponentContext {
    String PAGE_TYPE = "page";
    String WIDGET_TYPE = "widget";
    String getPageUrl();
    PluginInfo getPluginInfo();
    void finish();
}
