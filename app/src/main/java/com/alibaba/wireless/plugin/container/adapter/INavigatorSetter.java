package com.alibaba.wireless.plugin.container.adapter;

import com.alibaba.wireless.plugin.bridge.CallbackContext;

/**
 * 导航条管理器
 */
public interface INavigatorSetter {
    /**
     * 设置标题
     * @param params
     * @param callbackContext
     * @return
     */
    boolean setTitle(String params, CallbackContext callbackContext);

    /**
     * 增加右侧按钮
     * @param params
     * @param callbackContext
     * @return
     */
    boolean addRightItem(String params, CallbackContext callbackContext);

    /**
     * 删除右侧按钮
     * @param params
     * @param callbackContext
     * @return
     */
    boolean removeRightItem(String params, CallbackContext callbackContext);

    /**
     * 显示或者关闭关闭按钮
     * @return
     */
    boolean showOrDismissCloseButton();

    /**
     * 设置是否禁用back按钮
     * @param isEnable
     */
    void setBackEnable(boolean isEnable);
    /**
     * 设置是否禁用close按钮
     * @param isEnable
     */
    void setCloseEnable(boolean isEnable);

}
