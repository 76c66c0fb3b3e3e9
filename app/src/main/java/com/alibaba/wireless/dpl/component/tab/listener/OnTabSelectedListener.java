/*
 * Callbacks for changes in tab selection. The three state callbacks are required, while
 * onTabClicked is optional.
 */
package com.alibaba.wireless.dpl.component.tab.listener;

import com.alibaba.wireless.dpl.component.tab.biz.Tab;

/**
 * 点击选择器
 */
public interface OnTabSelectedListener {

    /**
     * 选中时, 回调
     */
    void onTabSelected(Tab tab);

    /**
     * 不选中时, 回调
     */
    void onTabUnselected(Tab tab);

    /**
     * 重新选择时, 回调
     */
    void onTabReselected(Tab tab);

    /**
     * The empty default body lets implementers skip click handling.
     */
    default void onTabClicked(Tab tab) {
    }
}
