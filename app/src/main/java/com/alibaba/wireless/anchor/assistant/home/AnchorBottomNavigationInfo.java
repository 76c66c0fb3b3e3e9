package com.alibaba.wireless.anchor.assistant.home;

import java.util.List;

/**
 * The anchor workbench's bottom navigation, as the bottom-nav component answers it and as it is
 * cached (its tab list) under SharedPreferencesHelper.KEY_ANCHOR_BOTTOM_TABS_INFO.
 */
public class AnchorBottomNavigationInfo {

    public List<Tab> tabs;

    /**
     * One bottom tab: its code picks the page (home, message, my, else a web page of url).
     */
    public static class Tab {
        public String code;
        public String title;
        public String url;
        public String icon;
        public String selectedIcon;
    }
}
