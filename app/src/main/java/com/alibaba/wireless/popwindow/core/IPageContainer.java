/*
 * Lifecycle contract for the content a popup window hosts: create with an activity and root view,
 * start, show, render and dismiss, plus hooks for the dialog, tracing, the event hash and back-key
 * handling.
 */
package com.alibaba.wireless.popwindow.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.alibaba.wireless.trace.YachtTracing;

public interface IPageContainer {
    void onCreate(Activity activity, ViewGroup mRootView);

    void onDismiss();

    void onShow();

    void renderContent();

    void onDialogCreate(Dialog dialog);

    boolean isFinishing();

    /**
     * 用于事件耦合
     */
    int getEventHash();

    /**
     * 返回渲染内容的句柄
     */
    Object getRenderHand();

    void setYachtTracing(YachtTracing tracing);

    void onStart(Activity activity);

    void pendingDismiss(Runnable on);

    boolean looseBack();
}
