/*
 * Supplies rows to MarqueeTimerContainer, which creates views through its switcher factory,
 * refills one each tick, and reads positive timing overrides.
 */
package com.alibaba.wireless.detail_ng.components.circulation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MarqueeAdapter {
    /**
     * 在初始化之前，会调用这方法，创建要显示的view
     */
    View onCreateView(LayoutInflater inflater, ViewGroup container);


    /**
     * 在展示的时候调用这个方法
     */
    void onUpdateView(View view, int index);

    /**
     * 跑马灯定时时间
     */
    int getMarqueeTime();


    /**
     * Animation duration override in milliseconds; zero or below keeps the container's default.
     */
    int getMarqueeAnimationTime();
}
