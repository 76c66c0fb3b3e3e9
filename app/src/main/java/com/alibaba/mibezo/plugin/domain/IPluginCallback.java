package com.alibaba.mibezo.plugin.domain;

import plugin.request.PluginParams;

public interface IPluginCallback {
    /**
     * 调用成功
     * @param result
     */
    void callSuccess(PluginParams result);

    /**
     * 调用失败
     * @param result
     */
    void callFailed(PluginParams result);
}
