/*
 * Carries no fields, so subscribers react to its type alone.
 */
package com.alibaba.wireless.home.findfactory.event;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 点击筛选首栏导致页面滑到筛选组件
 */
public class ScrollToFilterEvent {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
