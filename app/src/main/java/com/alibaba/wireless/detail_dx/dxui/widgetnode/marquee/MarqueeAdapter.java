/*
 * Contract the container relies on: onCreateView supplies the switcher's children, onUpdateView
 * fills one per tick, and positive times override the container's interval and animation duration.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.marquee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MarqueeAdapter {
    /*
    * 创建marquee的View
    */
    View onCreateView(LayoutInflater inflater, ViewGroup parent);

    /*
    *
    * 更新marqueeView
    */
    void onUpdateView(View itemView, int position);

    /*
    *每个消息的展示时间
     */
    int getMarqueeTime();

    /*
    * 每个消息之间的动画耗时
     */
    int getMarqueeAnimationTime();

}
