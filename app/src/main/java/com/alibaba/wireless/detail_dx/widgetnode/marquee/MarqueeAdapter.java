package com.alibaba.wireless.detail_dx.widgetnode.marquee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies row views to MarqueeTimerContainer, which recycles two views and asks for a refresh by
 * ever-growing position.
 */
public interface MarqueeAdapter {
    /**
     * 创建条目view对象
     *
     * @param inflater
     * @param container
     * @return
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * 根据指定的条目更新view的内容
     *
     * @param formerNode
     * @param position
     */
    public void onUpdateView(View formerNode, int position);

    /**
     * Values of 0 or less keep the container's current interval or animation duration.
     */
    public int getMarqueeTime();

    public int getMarqueeAnimationTime();
}
