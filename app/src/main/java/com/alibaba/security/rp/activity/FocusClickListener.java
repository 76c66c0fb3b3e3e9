/*
 * Forwards every click on the view it is attached to into the activity's onFocus method, using the
 * activity reference fixed at construction.
 */
package com.alibaba.security.rp.activity;

import android.view.View;

/**
 * 聚焦事件监听器
 */
class FocusClickListener implements View.OnClickListener {
    final RPTakePhotoActivity activity;

    /**
     * 构造函数
     */
    FocusClickListener(RPTakePhotoActivity rpTakePhotoActivity) {
        this.activity = rpTakePhotoActivity;
    }

    /**
     * 当聚焦控件被点击时，进行聚焦
     */
    @Override
    public void onClick(View view) {
        activity.onFocus();
    }
}
