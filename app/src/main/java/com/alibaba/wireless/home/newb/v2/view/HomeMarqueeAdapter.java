package com.alibaba.wireless.home.newb.v2.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.home.newb.v2.model.TodoListMarqueeItem;

/**
 * What the to-do marquee container asks of its adapter: the row views it switches between, how
 * long a row stays and how long the switch takes, and the first row's expanded and capsule
 * states.
 */
public interface HomeMarqueeAdapter {

    View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    void onUpdateView(View view, int index);

    /** How long a row stays before the next one comes in, in milliseconds. */
    int getMarqueeTime();

    /** How long the switch to the next row takes, in milliseconds. */
    int getMarqueeAnimationTime();

    void initExpendStateView(View view, int index);

    void changeCapsule(View view, TodoListMarqueeItem item);

    void checkChangeMiniTitile(View view, int index);

    void setGoodsRadius(View view, float radiusPx);

    void setShowInnerBackground(View view, TodoListMarqueeItem item);

    void setGoodsImageWidth(View view, int widthPx);
}
