package com.alibaba.wireless.livecore.view.weex.view;

import android.view.View;

/**
 * weex渲染状态反馈
 *
 */
public interface ITBLiveRenderListener {

    /**
     * 渲染成功
     *
     * @param dynamicView
     */
    void renderSuccess(View dynamicView);

    /**
     * 渲染失败
     *
     * @param msg
     */
    void renderError(String msg);
}
