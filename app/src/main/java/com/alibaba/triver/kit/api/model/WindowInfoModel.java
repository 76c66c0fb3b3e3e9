/*
 * Holds window and navigation bar settings as public fields; only showNavigationBar and
 * showNavigationBarTitle start true, and showNavigationBarLogo is the only boxed field.
 */
package com.alibaba.triver.kit.api.model;

import com.alibaba.wireless.belrevia.Dog;

public class WindowInfoModel {
    /**
     * 页面背景或者内容区背景色是否支持设置透明
     */
    public boolean translucent;

    /**
     * 初始化页面默认标题
     */
    public String defaultTitle;

    /**
     * Colors and styles are kept as strings; nothing here parses them.
     */
    public String navigationBarBackgroundBg;

    public String navigationBarTitleBg;

    public String navigationBarTextStyle;

    public boolean navigationBarForceEnable;

    public String navigationBarTag;

    /**
     * Defaults to 0; no unit or range is enforced here.
     */
    public int pullInterceptDistance;

    public String backgroundImageUrl;

    public String backgroundImageResize;

    public boolean showTitleLoading;

    /**
     * 展示导航条控制开关
     */
    public boolean showNavigationBar = true;

    /**
     * 展示导航条标题控制开关
     */
    public boolean showNavigationBarTitle = true;

    /**
     * 展示导航条左侧logo区域开关(null-未指定)
     */
    public Boolean showNavigationBarLogo = null;

    /**
     * 透传给容器的NavigatorBarBackground的颜色值
     */
    public String titleBarColor;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }
}
