/*
 * The contract a sheet's content page meets: create builds its container, then pendingShow and
 * pendingDismiss run the show and close steps, with dialog callbacks in between. It extends
 * IPeakFlowListener, so the same object also gets peak offset, status and full callbacks.
 */
package com.alibaba.wireless.bottomsheet.container;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.bottomsheet.core.status.IPeakFlowListener;

/**
 * 底部弹窗的内容，这个内容应该是一个完整的页面
 */
public interface ISheetContent extends IPeakFlowListener {
    /**
     * 生命周期
     */
    void create(Activity activity);

    /**
     * 获取容器
     */
    ViewGroup getContentContainer();

    int getEventHash();

    boolean looseBack();

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    /**
     * DefaultSheetContent uses the dialog here to install its navigation-restoring dismiss
     * callback.
     */
    void onDialogCreate(Dialog dialog);

    void onDialogDismiss();

    void onDialogShow();

    /**
     * 准备显示
     */
    void pendingShow(Activity activity);

    /**
     * 执行隐藏
     *
     * @param doFinish 关闭的动作
     */
    void pendingDismiss(Runnable doFinish);

    /**
     * 内容渲染
     */
    void renderContent();

    /**
     * 是否关闭
     */
    boolean isFinishing();

}
