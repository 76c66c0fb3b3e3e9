/*
 * Models the tab bar of a two-tab second page: bar-level styling fields, plus a list of TabDO, one
 * per tab, holding that tab's text styling, images, selection flag, tabId and url. All fields are
 * public and written directly, either by whatever fills these objects or by
 * createMroDefaultInstance. That method builds a fixed white bar, 44 high, with centred tabs, and
 * returns two cybert tabs whose urls end with the given cateId. FactorySecondPagerAdapter reads
 * tabId, url and title from each TabDO to build pages and titles.
 */
package com.alibaba.wireless.home.findfactory.secondpage.common;

import android.taobao.zenlarex.extra.uc.h;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FactorySecondPageTabData implements IMTOPDataObject, Serializable {
    /**
     * Static hook checked at the start of the method here: when InstrumentAPI.support reports it
     * handles the given id, the call is sent to surgeon$dispatch and its result is returned, and
     * the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public String backgroundColor;
    public String backgroundImage;
    public String indicatorColor;
    public int indicatorHeight;
    public boolean isNewUser;
    public String parentBackgroundColor;
    public String parentBackgroundImage;
    public boolean showIndicator;
    public int tabBarHeight;
    public String tabGravity;
    public String tabMode;
    /**
     * List order is the on-screen tab order. The default instance puts findFactory at index 0 and
     * findShop at index 1.
     */
    public List<TabDO> tabs;

    /**
     * One tab. FactorySecondPagerAdapter matches tabId against "findFactory" or "findShop",
     * ignoring case, to pick the page fragment, and passes url to that fragment under the key
     * "URL". getPageTitle returns title.
     */
    public static class TabDO implements IMTOPDataObject, Serializable {
        public String backImage;
        public String backImageSelected;
        public String bgImageUrl;
        public int dsId;
        public String icon;
        public String iconImageUrl;
        public String iconSelected;
        public boolean isRedPoint;
        public Object items;
        public String pageName;
        public String renderType;
        public boolean selected;
        public String selectedBgImageUrl;
        public String selectedIconImageUrl;
        public String selectedIndicatorColor;
        public String selectedSubTitleColor;
        public int selectedSubTitleFontSize;
        public String selectedSubTitleFontTheme;
        public float selectedTitleAlpha;
        public String selectedTitleColor;
        public int selectedTitleFontSize;
        public String selectedTitleFontTheme;
        public String subTitle;
        public String subTitleColor;
        public int subTitleFontSize;
        public String subTitleFontTheme;
        public String tabId;
        public String title;
        public float titleAlpha;
        public String titleColor;
        public int titleFontSize;
        public String titleFontTheme;
        public TrackInfoDo trackInfo;
        public String type;
        public String url;
    }

    /**
     * Each tab's url is the result of h.a applied to that tab's own fixed prefix and cateId, so
     * the two tabs differ only in the prefix.
     */
    public static FactorySecondPageTabData createMroDefaultInstance(String cateId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FactorySecondPageTabData) surgeon.surgeon$dispatch("1", new Object[]{cateId});
        }
        // Fields not set below keep their Java defaults: backgroundImage and tabMode stay null,
        // indicatorHeight stays 0 and isNewUser stays false.
        FactorySecondPageTabData factorySecondPageTabData = new FactorySecondPageTabData();
        factorySecondPageTabData.backgroundColor = "#ffffff";
        factorySecondPageTabData.showIndicator = false;
        factorySecondPageTabData.tabBarHeight = 44;
        factorySecondPageTabData.tabGravity = "center";
        TabDO findFactory = new TabDO();
        TabDO findShop = new TabDO();
        findFactory.url = h.a("https://cybert.m.1688.com/page/index.html?sceneName=pegasus_3374311&pageId=3374311&pageLayoutType=staggered&pegasus_pageId=3374311&cateId=", cateId);
        findFactory.title = "找工厂";
        findFactory.titleColor = "#99000000";
        findFactory.selectedTitleColor = "#FF000000";
        findFactory.titleFontSize = 20;
        findFactory.selectedTitleFontSize = 20;
        findFactory.titleAlpha = 1.0f;
        findFactory.selectedTitleAlpha = 1.0f;
        findFactory.selected = false;
        findFactory.tabId = "findFactory";
        findFactory.renderType = "cybert";
        findShop.url = h.a("https://cybert.m.1688.com/page/index.html?sceneName=pegasus_3374304&pageId=3374304&pageLayoutType=staggered&pegasus_pageId=3374304&cateId=", cateId);
        findShop.title = "找商品";
        findShop.titleColor = "#99000000";
        findShop.selectedTitleColor = "#FF000000";
        findShop.titleFontSize = 20;
        // This sets selectedTitleFontSize, so findShop's selected title size matches
        // findFactory's 20.
        findShop.selectedTitleFontSize = 20;
        findShop.titleAlpha = 1.0f;
        findShop.selectedTitleAlpha = 1.0f;
        // In the default instance findShop is the only tab with selected set to true. findFactory
        // is false.
        findShop.selected = true;
        findShop.tabId = "findShop";
        findShop.renderType = "cybert";
        // Arrays.asList returns a fixed-size list, so a later add or remove on tabs throws
        // UnsupportedOperationException. Setting an element in place still works.
        factorySecondPageTabData.tabs = Arrays.asList(findFactory, findShop);
        return factorySecondPageTabData;
    }
}
