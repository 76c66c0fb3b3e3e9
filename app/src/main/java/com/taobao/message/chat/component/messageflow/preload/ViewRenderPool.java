package com.taobao.message.chat.component.messageflow.preload;

import android.view.View;

import androidx.annotation.LayoutRes;

/**
 * A pool of pre-inflated views keyed by a registered name plus a view type T. Every method must
 * run on the UI thread.
 */
public interface ViewRenderPool<T> {
    /**
     * 釋放所有資源
     * 必須要在ui thread調用
     */
    void release();

    /**
     * 获取缓存的view
     *
     * 必须要在ui thread调用
     */
    View acquire(String name, T type);

    /**
     * 预渲染多个layout
     * 必须要在ui thread调用
     */

    void preRender(String name, T type, int count);

    /**
     * 可多次注册
     * 必须要在ui thread调用
     */
    void register(String name, T type, @LayoutRes int layoutId);
}
