/*
 * Holds the CardModel list inherited from CommonListPOJO, plus the tab models and the URL of the
 * tab bar's background image.
 */
package com.alibaba.wireless.home.component.card.data;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.ui.component.CommonListPOJO;

import java.util.List;

public class CardPOJO extends CommonListPOJO<CardModel> {

    private List<TabModel> tabs;

    //tab栏的背景图
    private String tabBgImgUrl;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public List<TabModel> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabModel> tabs) {
        this.tabs = tabs;
    }

    public TabModel getTab(int index) {
        // Returns null rather than throwing for a missing list or an out-of-range index. With two
        // tabs, getTab(1) returns the second tab, while getTab(2) and getTab(-1) return null.
        if (tabs != null && index >= 0 && index < tabs.size()) {
            return tabs.get(index);
        }
        return null;
    }

    public void setTabBgImgUrl(String tabBgImgUrl) {
        this.tabBgImgUrl = tabBgImgUrl;
    }

    public String getTabBgImgUrl() {
        return tabBgImgUrl;
    }
}
