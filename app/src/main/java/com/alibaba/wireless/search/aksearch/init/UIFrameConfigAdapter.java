package com.alibaba.wireless.search.aksearch.init;

import android.content.Context;

import com.alibaba.wireless.search.aksearch.resultpage.searchbar.SearchBarComponent;

/**
 * Supplies the pixel heights and search bar view that the result page frame is built from.
 */
public interface UIFrameConfigAdapter {

    /**
     * @return TitleBar 高度
     */
    public int getTitleBarHeight();

    /**
     * @return TabBar 高度
     */
    public int getTabBarHeight();

    /**
     * @return SearchBar 组件
     */
    public SearchBarComponent getSearchBarComponent(Context context);
}
