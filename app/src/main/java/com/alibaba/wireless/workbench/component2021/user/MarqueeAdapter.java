package com.alibaba.wireless.workbench.component2021.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies and refreshes the views shown by a marquee container.
 */
public interface MarqueeAdapter {
    /**
     * 创建滚动View
     *
     * @param layoutInflater   LayoutInflater
     * @param marqueeContainer MarqueeContainer
     * @return 滚动View
     */
    View onCreateView(LayoutInflater layoutInflater, ViewGroup marqueeContainer);

    /**
     * 刷新或更新滚动View
     *
     * @param marqueeView   滚动View
     * @param dataSourceIdx 滚动View绑定的数据源index
     */
    void onUpdateView(View marqueeView, int dataSourceIdx);

    /**
     * 控制单个item的滚动时间
     *
     * @return item的滚动时间
     */
    int getMarqueeTime();

    /**
     * 控制item间的切换时间
     *
     * @return item间切换时间
     */
    int getMarqueeAnimationTime();
}
