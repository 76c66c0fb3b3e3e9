/*
 * Relative layout that consumes every touch it receives, so taps that reach it go no further up
 * the view tree.
 */
package com.alibaba.wireless.winport.uikit.video;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 作用：
 * 1. 扩大播放器视频容器点击区域
 * 2. 消除视频全屏显示误操作导致切入前一页面
 */
public class WNVideoContainer extends RelativeLayout {

    public WNVideoContainer(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
