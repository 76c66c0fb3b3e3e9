package com.alibaba.wireless.anchor.view.page;

import com.alibaba.wireless.anchor.assistant.home.AnchorBottomNavigationInfo;

/**
 * A pager adapter whose pages are bottom tabs, so that the tab bar can draw each tab's title and
 * icons.
 */
public interface ITabIconPager {

    AnchorBottomNavigationInfo.Tab getTabInfo(int position);
}
