/*
 * Lifecycle contract for a message page: create, take params, attach to a parent view, track
 * foreground changes, and destroy. The base implementation needs onCreate before initView.
 */
package com.alibaba.wireless.cbumessage.container;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;

public interface IPageContainer {
    /**
     * 创建页面容器，
     */
    void onCreate();

    /**
     * 当页面离开前台
     */
    void onDisAppear();

    /**
     * 当页面加载完毕,进入前台
     */
    void onAppear();

    /**
     * 初始化参数
     */
    void initParams(HashMap<String, Object> params);

    /**
     * 将页面加入到容器中
     */
    void initView(ViewGroup parent, Context context);

    /**
     * 销毁页面
     */
    void onDestroy();
}
