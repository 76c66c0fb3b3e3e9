package com.alibaba.wireless.cybertron.render;

import android.view.View;

import com.alibaba.wireless.cybertron.CTSDKInstance;

/**
 * Render callbacks. In the renderer shown they are called on the Handler_ thread.
 */
public interface ICTRenderListener {

    /**
     * 布局渲染成功
     *
     * @param instance
     * @param width
     * @param height
     */
    void onRenderSuccess(CTSDKInstance instance, int width, int height);

    /**
     * 布局刷新成功
     * @param instance
     * @param width
     * @param height
     */
    void onRefreshSuccess(CTSDKInstance instance, int width, int height);

    /*
     * 已经创建了根view
     * @param instance
     * @param view
     */
    void onViewCreated(CTSDKInstance instance, View view);

    /**
     * 布局渲染失败，会有相关错误信息提示。
     *
     * @param instance
     * @param errorCode
     * @param msg
     */
    void onException(CTSDKInstance instance, String errorCode, String msg);


}
