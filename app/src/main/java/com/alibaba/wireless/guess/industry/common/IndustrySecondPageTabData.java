/*
 * Tab bar styling and the list of tabs for the industry second-level page. In this code only
 * createMroDefaultInstance fills it in: it builds one fixed tab whose URL comes from a fixed page
 * address plus the category id, and whose title is the category name. Fields it does not set keep
 * Java defaults: null strings, false flags and 0 numbers.
 */
package com.alibaba.wireless.guess.industry.common;

import android.taobao.zenlarex.extra.uc.h;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 行业二级页数据
 */
public class IndustrySecondPageTabData implements IMTOPDataObject, Serializable {
    /**
     * Same hook check as elsewhere. When it accepts id "1", the dispatch result replaces the
     * default instance.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 是否新用户
     */
    public boolean isNewUser;

    /**
     * 当前tab页对应的数据
     */
    public List<TabDO> tabs;

    /**
     * Tab背景色，#ffffff
     */
    public String backgroundColor;

    /**
     * 是否展示Tab指示器
     */
    public boolean showIndicator;

    /**
     * 指示器颜色，#ffffff
     */
    public String indicatorColor;

    /**
     * 指示器高度，默认0.
     */
    public int indicatorHeight;

    /**
     * tab模式
     */
    public String tabMode;

    /**
     * tab对齐方式
     */
    public String tabGravity;

    /**
     * tabBar 高度
     */
    public int tabBarHeight;

    /**
     * Tab栏背景图
     */
    public String backgroundImage;

    /**
     * 二级背景图
     */
    public String parentBackgroundImage;

    /**
     * 二级背景色
     */
    public String parentBackgroundColor;

    /**
     * 构建只含一个 MRO 行业 Tab 的默认数据
     */
    public static IndustrySecondPageTabData createMroDefaultInstance(String cateId, String cateName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IndustrySecondPageTabData) surgeon.surgeon$dispatch("1", new Object[]{cateId, cateName});
        }

        IndustrySecondPageTabData tabData = new IndustrySecondPageTabData();
        tabData.backgroundColor = "#ffffff";
        // With the indicator off, the fragment zeroes indicatorHeight before applying it.
        tabData.showIndicator = false;
        tabData.tabBarHeight = 44;
        tabData.tabGravity = "center";
        TabDO tab = new TabDO();
        // The tab URL is produced by h.a from a fixed page address and cateId. The adapter passes
        // it to the page fragment as the "URL" argument.
        tab.url = h.a("https://cybert.m.market.example/market_homepage/homepage/djyobyqxf/index.html?sceneName=pegasus_3484217&pegasus_pageId=3484217&topCateId=", cateId);
        tab.title = cateName;
        tab.titleColor = "#222222";
        tab.selectedTitleColor = "#222222";
        // These sizes and alphas are stored here, but the custom tab view applies its own fixed
        // 18sp bold style.
        tab.titleFontSize = 18;
        tab.selectedTitleFontSize = 18;
        tab.titleAlpha = 1.0F;
        tab.selectedTitleAlpha = 1.0F;
        // Since no tab is marked selected, the fragment falls back to index 0 when choosing the
        // first page and the text colors.
        tab.selected = false;
        // This id makes the adapter build a FindIndustryPageFragment for the tab instead of the
        // generic page fragment.
        tab.tabId = "mroFactory";
        tab.renderType = "cybert";
        // Arrays.asList returns a fixed-size list: add and remove throw
        // UnsupportedOperationException, while set still works.
        tabData.tabs = Arrays.asList(tab);
        return tabData;
    }

    /**
     * One tab's title, colors, sizes, alphas, selected flag and page URL. tabId picks which
     * fragment type the adapter creates. The colors must be strings that Color.parseColor accepts.
     */
    public static class TabDO implements IMTOPDataObject, Serializable {
        public String title;
        public String titleColor;
        public int titleFontSize;
        public int selectedTitleFontSize;
        public float titleAlpha;
        public float selectedTitleAlpha;
        public String selectedTitleColor;
        public boolean selected;
        public String url;
        public int dsId;
        public String tabId;
        public String renderType;

    }
}
