package com.alibaba.wireless.plugin.container.adapter;

import com.alibaba.wireless.plugin.bridge.CallbackContext;

/**
 * UI actions plugins can ask the page for; params come from the plugin as a string.
 */
public interface IRapUISetter {
    /**
     * 加载框
     * @param params
     * @param callbackContext
     * @return
     */
    public boolean showLoading(String params, CallbackContext callbackContext);
    /**
     * 弹出框
     * @param params
     * @param callbackContext
     * @return
     */
    public boolean toast(String params, int duration, CallbackContext callbackContext);

    /**
     * 关闭加载框
     * @param callbackContext
     * @return
     */
    public boolean dismissLoading(CallbackContext callbackContext);
}
