/*
 * Gives the search frame fixed bar heights, 48 dp for the title bar and 43 dp for the tab bar
 * converted to pixels, and builds a new SearchBarComponent on each call.
 */
package com.alibaba.wireless.search.aksearch.init;

import android.content.Context;

import com.alibaba.wireless.search.aksearch.resultpage.searchbar.SearchBarComponent;
import com.alibaba.wireless.util.DisplayUtil;

public class MainSearchUIFrameConfig implements UIFrameConfigAdapter {

    @Override
    public int getTitleBarHeight() {
        return DisplayUtil.dipToPixel(48);
    }

    @Override
    public int getTabBarHeight() {
        return DisplayUtil.dipToPixel(43);
    }

    @Override
    public SearchBarComponent getSearchBarComponent(Context context) {
        return new SearchBarComponent(context);
    }
}
