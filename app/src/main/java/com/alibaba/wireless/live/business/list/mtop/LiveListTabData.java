/*
 * Describes a live list page's tab bar, as bar-level styling plus an ordered list of TabDO
 * entries. The bar styling covers background, indicator, gravity, mode and height. Each TabDO
 * holds its page URL, titles, colors, font sizes, alphas, images and a default-selected flag. Both
 * the outer class and TabDO implement IMTOPDataObject and Serializable, so the same shape can be
 * filled from a response or passed along serialized. Two static factories build fixed fallback
 * setups in code, one with three tabs and one with two, and leave every field they skip at its
 * Java default.
 */
package com.alibaba.wireless.live.business.list.mtop;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveListTabData implements IMTOPDataObject, Serializable {

    public String backgroundColor; //背景色
    public String parentBackgroundColor; //父容器的背景色
    public String backgroundImage; //背景图片链接
    public String parentBackgroundImage; //父容器的背景图
    public String indicatorColor; //指示器颜色
    public boolean showIndicator;  //是否显示指示器
    /**
     * Indicator thickness; stays 0 unless a factory or payload sets it, as in the second factory,
     * which also hides the indicator.
     */
    public int indicatorHeight;
    public String tabGravity;  //center居中  fill均分
    public String tabMode;  //scrollable可滚动，fixed不可滚动
    public boolean isNewUser;  //是否新用户
    /**
     * Order of this list is the order the tabs are built in; each factory marks exactly one entry
     * as selected.
     */
    public List<TabDO> tabs;
    public int tabBarHeight;


    /**
     * One tab's content and styling; paired fields give the unselected and selected look, e.g.
     * titleAlpha 0.6f and selectedTitleAlpha 1.0f for both tabs of the second factory.
     */
    public static class TabDO implements IMTOPDataObject, Serializable{
        public String url;
        public String tabId;
        public String title;
        public String titleColor;
        public String selectedTitleColor;
        public String subTitle;
        public String icon;
        public String iconSelected;
        public String backImage; //tab上面一部分背景图
        public String backImageSelected; //同上，选中时候的背景图
        public int dsId;
        public boolean selected; //是否为默认选中的tab
        public String selectedSubTitleColor;
        public String subTitleColor;
        public String selectedIndicatorColor;
        public TrackInfoDo trackInfo;
        /**
         * Declared as Object, so the payload has no type here and a reader must check and cast it.
         */
        public Object items;
        public int titleFontSize;
        public int selectedTitleFontSize;
        public float titleAlpha;
        public float selectedTitleAlpha;
        public int subTitleFontSize;
        public int selectedSubTitleFontSize;
        public String titleFontTheme;
        public String selectedTitleFontTheme;
        public String subTitleFontTheme;
        public String selectedSubTitleFontTheme;
        public String pageName;
        public boolean isRedPoint; //是否显示小红点
        public String renderType;

        public String tabImageUrl; //tab图片
        public String floatIconUrl; //浮动图标
        public String type; //类型
        public String bgImageUrl;
        public String selectedBgImageUrl;
        public String iconImageUrl;
        public String selectedIconImageUrl;
    }

    /**
     * Builds the three-tab default with tab ids follow, live and shortvideo; only the live tab has
     * selected set to true, so it is the one to start on. The bar uses indicatorHeight 3 and
     * tabBarHeight 48 over #F4F4F4.
     */
    public static LiveListTabData createDefaultInstance() {
        LiveListTabData liveListTabData = new LiveListTabData();
        liveListTabData.backgroundColor = "#F4F4F4";
        liveListTabData.showIndicator = true;
        liveListTabData.indicatorColor = "#000000";
        liveListTabData.indicatorHeight = 3;
        liveListTabData.tabBarHeight = 48;
        liveListTabData.tabGravity = "center";

        TabDO tabDO = new TabDO();
        TabDO tabDO2 = new TabDO();
        TabDO tabDO3 = new TabDO();
        tabDO.url = "https://live-pages.example/live_stream/native_livestream/dwzse7xp4/index.html?pageId=594439&sceneName=pegasus_594439";
        tabDO.title = "关注";
        tabDO.titleColor = "#000000";
        tabDO.selectedTitleColor = "#000000";
        tabDO.selectedIndicatorColor = "#6236FF";
        tabDO.titleFontSize = 19;
        tabDO.selectedSubTitleFontSize = 19;
        tabDO.titleAlpha = 1;
        tabDO.selectedTitleAlpha = 1;
        tabDO.selected = false;
        tabDO.tabId = "follow";
        tabDO.dsId = 705638;

        tabDO2.url = "https://live-pages.example/live_stream/native_livestream/dm07jixga/index.html?pageId=588485&sceneCode=native_livestream_588485&sceneName=pegasus_588485";
        tabDO2.title = "直播";
        tabDO2.titleColor = "#000000";
        tabDO2.selectedTitleColor = "#000000";
        tabDO2.selectedIndicatorColor = "#6236FF";
        tabDO2.titleFontSize = 19;
        tabDO2.selectedSubTitleFontSize = 19;
        tabDO2.titleAlpha = 1;
        tabDO2.selectedTitleAlpha = 1;
        tabDO2.selected = true;
        tabDO2.tabId = "live";
        tabDO2.dsId = -1;

        // Unlike the other two tabs, this one uses light titles (#CFCFCF unselected, #FFFFFF
        // selected) and a white indicator.
        tabDO3.url = "https://clips.example/index.html?currentFeedId=165620294&offerId=621691452400&videoType=commonVideo&fromSource=highlight&currentVideo=1&tppId=21632&poolId=20026682&navId=excellect&tbVideoId=294562737793&width=720&height=960&__have_tab__=true&bizScene=cbuVideo&object_type=video&object_sub_type=null&spm=a262eq.21069608.kire3kr6.0&feedId=165620294&object_id=165620294";
        tabDO3.title = "短视频";
        tabDO3.titleColor = "#CFCFCF";
        tabDO3.selectedTitleColor = "#FFFFFF";
        tabDO3.selectedIndicatorColor = "#FFFFFF";
        tabDO3.titleFontSize = 19;
        tabDO3.selectedSubTitleFontSize = 19;
        tabDO3.titleAlpha = 1;
        tabDO3.selectedTitleAlpha = 1;
        tabDO3.selected = false;
        tabDO3.tabId = "shortvideo";
        tabDO3.dsId = -1;

        // Arrays.asList gives a fixed-size list: entries can be replaced with set, but add or
        // remove throws UnsupportedOperationException.
        liveListTabData.tabs = Arrays.asList(tabDO, tabDO2, tabDO3);

        return liveListTabData;
    }

    /**
     * Builds the two-tab variant, find and hot, with hot selected, a #ffffff background and
     * tabBarHeight 39. Because the indicator is hidden, indicatorColor stays null and
     * indicatorHeight stays 0.
     */
    public static LiveListTabData createMroDefaultInstance() {
        LiveListTabData liveListTabData = new LiveListTabData();
        TabDO tabDO = new TabDO();
        TabDO tabDO2 = new TabDO();

        liveListTabData.backgroundColor = "#ffffff";
        liveListTabData.showIndicator = false;
        liveListTabData.tabBarHeight = 39;
        liveListTabData.tabGravity = "center";

        tabDO.url = "https://live-pages.example/live_stream/native_livestream/dhfqeovvd/index.html?__pageId__=2287531&sceneName=pegasus_2287531&pegasus_pageId=2287531";
        tabDO.title = "发现";
        tabDO.titleColor = "#777777";
        tabDO.selectedTitleColor = "#222222";
        tabDO.titleFontSize = 18;
        // The find tab grows from 18 to 24 when selected while its alpha rises from 0.6 to 1.0.
        tabDO.selectedTitleFontSize = 24;
        tabDO.titleAlpha = 0.6f;
        tabDO.selectedTitleAlpha = 1.0f;
        tabDO.selected = false;
        tabDO.tabId = "find";
        tabDO.dsId = 705638;

        tabDO2.url = "https://live-pages.example/live_stream/native_livestream/dt0xyoz7b/index.html?sceneName=pegasus_2287025&pegasus_pageId=2287025";
        tabDO2.title = "热门";
        tabDO2.titleColor = "#777777";
        tabDO2.selectedTitleColor = "#222222";
        tabDO2.titleFontSize = 19;
        tabDO2.selectedSubTitleFontSize = 19;
        tabDO2.titleAlpha = 0.6f;
        tabDO2.selectedTitleAlpha = 1.0f;
        tabDO2.selected = true;
        tabDO2.tabId = "hot";
        // Only this tab sets renderType; every other tab from either factory leaves it null.
        tabDO2.renderType = "cybert";
        tabDO2.dsId = -1;

        liveListTabData.tabs = Arrays.asList(tabDO, tabDO2);

        return liveListTabData;
    }

}
