/*
 * Paired before and after hooks for size changes, key down, key up and window visibility changes.
 */
package com.taobao.uikit.feature.callback;

import android.view.KeyEvent;

/**
 * 其他回调
 */
public interface OtherCallback {




    /**
     * Gets the new width and height followed by the previous ones; Android passes 0 for the old
     * values on the first size pass.
     */
    public void beforeOnSizeChanged(int w, int h, int oldw, int oldh);

    public void afterOnSizeChanged(int w, int h, int oldw, int oldh);

    /**
     * 处理按键事件
     */
    public void beforeOnKeyDown(int keyCode, KeyEvent event);

    public void afterOnKeyDown(int keyCode, KeyEvent event);


    /**
     * 处理按键事件
     */
    public void beforeOnKeyUp(int keyCode, KeyEvent event);

    public void afterOnKeyUp(int keyCode, KeyEvent event);



    /**
     * 处理窗口可见变化
     */
    public void beforeOnWindowVisibilityChanged(int visibility);

    /**
     * The visibility value is one of View.VISIBLE, INVISIBLE or GONE.
     */
    public void afterOnWindowVisibilityChanged(int visibility);
}
