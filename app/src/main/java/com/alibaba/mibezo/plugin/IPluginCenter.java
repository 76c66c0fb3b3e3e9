package com.alibaba.mibezo.plugin;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.mibezo.plugin.domain.IPluginCallback;

public interface IPluginCenter {

    /**
     * 注册插件
     *
     * @param pluginName
     * @param pluginFactory
     */
    void registerPlugin(String pluginName, IPluginFactory pluginFactory);

    /**
     * 调用插件相关方法
     *
     * @param context
     * @param pluginName
     * @param pluginMethod
     * @param params
     * @param jsCallback
     */
    void callPluginMethod(Context context, String pluginName, String pluginMethod, String params, @Nullable IPluginCallback jsCallback);

    /**
     * Lets page-scoped plugins tied to this context be released when the page goes away.
     */
    void onPageDestroy(Context context);
}
