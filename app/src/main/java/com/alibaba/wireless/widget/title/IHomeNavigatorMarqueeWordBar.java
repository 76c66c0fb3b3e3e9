/*
 * Declares the contract for a home navigator bar built around a marquee search box: exposing its
 * search navigator, feeding hot words and config, switching white style, and registering
 * background and search click listeners.
 */
package com.alibaba.wireless.widget.title;

import com.alibaba.fastjson.JSONArray;

public interface IHomeNavigatorMarqueeWordBar {

    BaseSearchNavigator getSearchNavigator();

    void setBgClickListener(SearchNavigatorMarquee.OnSearchBgClickListener listener);

    void setConfig(Config config);

    void setHotWords(JSONArray hotWords);

    void setSearchNavigator(SearchNavigatorMarquee.OnSearchClickListener listener);

    void setWhiteStyle(boolean isWhite);

    void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchNavigator);
}
