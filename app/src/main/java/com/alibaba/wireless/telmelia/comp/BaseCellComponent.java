/*
 * Base for components that build a floating layer: it keeps the host activity and data URL, and
 * subclasses turn them into a TelmeLia or its builder.
 */
package com.alibaba.wireless.telmelia.comp;

import android.app.Activity;

import com.alibaba.wireless.telmelia.core.TelmeLia;

/**
 * 浮动层组件基类
 *
 */

public abstract class BaseCellComponent {

    /**
     * 宿主
     */
    protected Activity mActivity;

    /**
     * 浮动层数据链接
     */
    protected String url;

    /**
     * Both values are stored as given, with no null check.
     */
    public BaseCellComponent(Activity activity, String url) {
        this.mActivity = activity;
        this.url = url;
    }

    /**
     * 创建一个新的浮动层
     *
     * @return 浮动层
     */
    public abstract TelmeLia newInstance();

    /**
     * 创建一个新的构造器
     *
     * @return 构造器
     */
    public abstract TelmeLia.Builder newBuilder();
}
