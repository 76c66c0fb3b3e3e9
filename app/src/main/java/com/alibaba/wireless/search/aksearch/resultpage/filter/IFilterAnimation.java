/*
 * Callback contract for filter selection and the city-filter rebound animation.
 */
package com.alibaba.wireless.search.aksearch.resultpage.filter;

public interface IFilterAnimation {
    // 回调当某项过滤条件选中的时候
    void onFilterSelected();

    // 通知拉起回弹动画
    void handleCityFilterAnimation(boolean handleDeceleration);
}
