/*
 * Detects the soft keyboard showing and hiding by measuring the activity window's visible display
 * frame on each global layout pass. The first height is only recorded. Later, a shrink of more
 * than 200 pixels is reported as keyBoardShow and a growth of more than 200 as keyBoardHide, each
 * with the difference, and the new height becomes the baseline. Smaller changes are ignored and
 * leave the baseline unchanged. The constructor registers the layout listener, and destroy removes
 * it again.
 */
package com.alibaba.wireless.search.aksearch.inputpage.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘监听
 *
 */

public final class SoftKeyboardListener {

    public final View decorView;

    /* 上次布局的高度 */
    public int lastHeight;

    /* 键盘的监听接口 */
    public OnSoftKeyBoardChangeListener keyBoardChangeListener;

    /**
     * Kept so that destroy can remove the same instance that the constructor registered.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public SoftKeyboardListener(Activity activity) {
        /* 获取声明的根布局 */
        decorView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                /* 计算出落差 */
                Rect rect = new Rect();
                /* 获取根布局的显示区域 */
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(rect);
                /*第一次布局的时候*/
                if (lastHeight == 0) {
                    lastHeight = height;
                    return;/* 相等则代表布局未发生变化 */
                } else if (lastHeight == height) {
                    return;
                }
                // For example, with lastHeight 2000 and height 1200 the difference is 800, so
                // keyBoardShow(800) is called and the baseline becomes 1200. A later height of
                // 2000 then reports keyBoardHide(800). A change of 150 reports nothing and keeps
                // the old baseline.
                if (lastHeight - height > 200) {/* 布局变小超过200，判定位键盘弹出 */
                    // lastHeight - height为键盘的高度
                    if (keyBoardChangeListener != null) {
                        keyBoardChangeListener.keyBoardShow(lastHeight - height);
                    }
                    // The baseline moves even when no listener is set, so a later hide is still
                    // measured from the height while the keyboard was shown.
                    lastHeight = height;
                } else if (height - lastHeight > 200) {   /* 布局变大超过200，判定位键盘隐藏 */
                //  height - lastHeight = 键盘的高度
                    if (keyBoardChangeListener != null) {
                        keyBoardChangeListener.keyBoardHide(height - lastHeight);
                    }
                    lastHeight = height;
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The height passed is the pixel difference between the old and new visible frame heights.
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);//当键盘弹出的时候，接口的方法
        void keyBoardHide(int height);//当键盘隐藏的时候，接口的方法
    }

    /**
     * 设置键盘监听的接口用于切换控件显示
     *
     * @param listener 回调
     */
    public final void setKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        // Can be set at any time after construction; layout passes before then still update the
        // baseline but report nothing.
        this.keyBoardChangeListener = listener;
    }

    /** Stops watching the window's layout; no more events are reported. */
    public final void destroy() {
        // Unregisters the same layout listener the constructor added, and clearing the callback
        // drops the reference to it.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        keyBoardChangeListener = null;
    }
}
