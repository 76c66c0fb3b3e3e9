package com.alibaba.wireless.plugin.container;

import android.os.Bundle;

import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RequestContext;
import com.alibaba.wireless.plugin.container.adapter.INavigatorSetter;
import com.alibaba.wireless.plugin.container.adapter.IRapUISetter;

/**
 * Page context given to plugin code: identity values, page navigation, navigation bar and UI
 * adapters, API plugin calls and event dispatch to the page.
 */
public interface IWXPageContext {

    String getValue();

    String getSpaceId();

    String getPluginId();

    String getAppKey();

    String getToken();

    /**
     * WXPageContextImpl always returns 0 here, and returns null from getValue and getToken.
     */
    int getType();

    /**
     * 关闭当前页面
     */
    void finishPage();

    /**
     * 清除当前子队列
     */
    void clearTop();

    /**
     * finish多个页面
     * @param pages
     * @param hasAnimation
     */
    void finishPage(int pages, boolean hasAnimation);

    /**
     * pop到某个页面
     * @param pages
     * @param hasAnimation
     */
    void popTo(int pages, boolean hasAnimation);

    /**
     * 获取导航适配器
     * @return
     */
    INavigatorSetter getNavigatorBarSetter();

    /**
     * May return null when the page has no activity, as in WXPageContextImpl.
     */
    IRapUISetter getRapUISetter();
    /**
     * 关闭一个插件
     */
    void closePlugin(boolean isAnimated);

    /**
     * 返回数据
     * @param resultCode
     * @param bundle
     */
    void setResult(int resultCode, Bundle bundle);



    /**
     * 调用API插件
     * @param requestContext
     * @param callbackContext
     * @return
     */
    Object call(RequestContext requestContext, CallbackContext callbackContext);

    /**
     * 触发事件
     * @param className
     * @param eventName
     */
    void fireEvent(String className, String eventName, Object eventInfo);

    /**
     * 触发事件
     * @param eventName
     * @param eventInfo
     */
    void fireEvent(String eventName, Object eventInfo);
}
