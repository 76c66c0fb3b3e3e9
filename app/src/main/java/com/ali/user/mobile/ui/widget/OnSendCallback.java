package com.ali.user.mobile.ui.widget;

/**
 * 通讯结束后回调
 * @Filename OnSendCallback
 *
 * @Description 点击发送后回调，通知执行结果
 */

public interface OnSendCallback {
    /**
     * @param sendResult 通讯执行结果回调
     */
    void onSend(SendResultCallback sendResult);
}
