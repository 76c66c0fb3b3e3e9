/*
 * Declares the home tab service. It exposes a ViewPager2 page-change callback, the saved selected
 * position, per-tab tracking names, and two listener registries: one for tab selection and one for
 * tab flow events. Because it also extends ITabFlowListener, the service itself accepts
 * requestData and setCurrentPosition and can forward them.
 */
package com.alibaba.wireless.homebase.service.biz.tab;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.homebase.service.IHomeService;

public interface ITabService extends IHomeService, ITabFlowListener {

    String SERVICE_NAME = "TopTabService";

    void addTabSelectedListener(@NonNull OnTabSelectedListener onTabSelectedListener);

    void removeTabSelectedListener(@NonNull OnTabSelectedListener onTabSelectedListener);


    /**
     * 获得保存选中标签
     */
    int getCurrentPosition();

    /**
     * 获取标签项切换的监听
     */
    @NonNull
    ViewPager2.OnPageChangeCallback getOnPageChangeCallback();

    /**
     * 获取tab页的埋点
     */
    String getTabPageName(int position);

    void registerTabFlowListener(@NonNull ITabFlowListener tabFlowListener);

    void unregisterTabFlowListener(@NonNull ITabFlowListener tabFlowListener);
}
