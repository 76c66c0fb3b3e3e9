package com.alibaba.android.halo.base.plugin.routeAdapter;

import android.app.Activity;

import java.util.HashMap;

/**
 * Page lifecycle calls are keyed by Activity, while expose, click and custom events are keyed by
 * page name with up to three args and extra properties.
 */
public interface HaloTrackAdapter {

    /**
     * 设置页面名称
     *
     * @param activity
     * @param pageName
     */
    void updatePageName(Activity activity, String pageName);

    /**
     * 更新pageProperties
     *
     * @param activity
     * @param pageProperties
     */
    void updatePageProperties(Activity activity, HashMap<String, String> pageProperties);

    /**
     * 设置页面进入
     *
     * @param activity
     */
    void pageAppear(Activity activity);

    /**
     * 设置页面进入
     *
     * @param activity
     */
    void pageAppear(Activity activity, String pageName);

    /**
     * 设置页面离开
     *
     * @param activity
     */
    void pageDisAppear(Activity activity);

    /**
     * 曝光打点
     *
     * @param pageName
     * @param arg1
     * @param arg2
     * @param arg3
     * @param properties
     */
    void exposeTrack(String pageName, String arg1, String arg2, String arg3, HashMap<String, String> properties);

    /**
     * 点击打点
     *
     * @param pageName
     * @param arg1
     * @param arg2
     * @param arg3
     * @param properties
     */
    void clickTrack(String pageName, String arg1, String arg2, String arg3, HashMap<String, String> properties);

    /**
     * 自定义打点
     *
     * @param type       事件ID
     * @param pageName
     * @param arg1
     * @param arg2
     * @param arg3
     * @param properties
     */
    void customTrack(int type, String pageName, String arg1, String arg2, String arg3, HashMap<String, String> properties);
}
