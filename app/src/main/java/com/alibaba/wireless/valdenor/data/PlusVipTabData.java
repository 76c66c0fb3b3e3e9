/*
 * Describes a tab bar: its colors, indicator, height, gravity, backgrounds and a list of TabDO
 * entries. Each tab has title styling for the normal and selected states, a page url and tracking
 * data. Four static factories build fixed fallback layouts with hard-coded urls: a three-tab one,
 * a two-tab one, and two single-tab ones that append a scene parameter to their url. Each factory
 * first forwards to $surgeonFlag when it supports its id, and otherwise returns a new object on
 * every call.
 */
package com.alibaba.wireless.valdenor.data;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PlusVipTabData implements IMTOPDataObject, Serializable {
    /**
     * Static, so it is not part of the serialized form of either Serializable type.
     */
    private static transient ISurgeon $surgeonFlag;
    public String backgroundColor;
    public int indicatorHeight;
    public String indicatorColor;
    public boolean showIndicator;
    public int tabBarHeight;
    public String tabMode;
    public String tabGravity;

    public String parentBackgroundImage;
    public String parentBackgroundColor;

    /**
     * The factories fill this with Arrays.asList, a fixed-size list, so set works but add or
     * remove throw UnsupportedOperationException.
     */
    public List<TabDO> tabs;
    /**
     * 是否是新用户
     */
    public boolean isNewUser;
    public String backgroundImage;

    /**
     * 设置默认tab
     */
    public static PlusVipTabData createDefaultInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (PlusVipTabData) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        // Only the bar fields set below change; tabMode, backgroundImage, the parent fields and
        // isNewUser keep their Java defaults.
        PlusVipTabData data = new PlusVipTabData();
        data.backgroundColor = "#F4F4F4";
        data.showIndicator = true;
        data.indicatorColor = "#000000";
        data.indicatorHeight = 3;
        data.tabBarHeight = 48; //会员店
        data.tabGravity = "center"; //会员店

        TabDO tab1 = new TabDO();
        TabDO tab2 = new TabDO();
        TabDO tab3 = new TabDO();

        tab1.url = "https://live.shop.example/live_stream/native_livestream/dwzse7xp4/index.html?pageId=594439&sceneName=pegasus_594439";
        tab1.title = "关注";
        tab1.titleColor = "#000000";
        tab1.selectedTitleColor = "#000000";
        tab1.selectedIndicatorColor = "#6236FF";
        tab1.titleFontSize = 19;
        tab1.selectedSubTitleFontSize = 19;
        tab1.titleAlpha = 1;
        tab1.selectedTitleAlpha = 1;
        // Of the three tabs only tab2 has selected set to true, so the live tab is the initial
        // selection at index 1.
        tab1.selected = false;
        tab1.tabId = "follow";
        // Only this tab carries a concrete dsId; the other two use -1.
        tab1.dsId = 705638;

        tab2.url = "https://live.shop.example/live_stream/native_livestream/dm07jixga/index.html?pageId=588485&sceneCode=native_livestream_588485&sceneName=pegasus_588485";
        tab2.title = "直播";
        tab2.titleColor = "#000000";
        tab2.selectedTitleColor = "#000000";
        tab2.selectedIndicatorColor = "#6236FF";
        tab2.titleFontSize = 19;
        tab2.selectedSubTitleFontSize = 19;
        tab2.titleAlpha = 1;
        tab2.selectedTitleAlpha = 1;
        tab2.selected = true;
        tab2.tabId = "live";
        tab2.dsId = -1;

        tab3.url = "https://video.shop.example/index.html?currentFeedId=165620294&offerId=621691452400&videoType=commonVideo&fromSource=highlight&currentVideo=1&tppId=21632&poolId=20026682&navId=excellect&tbVideoId=294562737793&width=720&height=960&__have_tab__=true&bizScene=cbuVideo&object_type=video&object_sub_type=null&spm=a262eq.21069608.kire3kr6.0&feedId=165620294&object_id=165620294";
        tab3.title = "短视频";
        // Uses light title colors and a white indicator, unlike the first two tabs.
        tab3.titleColor = "#CFCFCF";
        tab3.selectedTitleColor = "#FFFFFF";
        tab3.selectedIndicatorColor = "#FFFFFF";
        tab3.titleFontSize = 19;
        tab3.selectedSubTitleFontSize = 19;
        tab3.titleAlpha = 1;
        tab3.selectedTitleAlpha = 1;
        tab3.selected = false;
        tab3.tabId = "shortvideo";
        tab3.dsId = -1;

        // Tab order here is the display order: follow, live, short video.
        data.tabs = Arrays.asList(tab1, tab2, tab3);
        return data;

    }

    /**
     * 设置默认mro tab
     */
    public static PlusVipTabData createMroDefaultInstance() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (PlusVipTabData) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        PlusVipTabData data = new PlusVipTabData();
        data.backgroundColor = "#ffffff";
        // With showIndicator false, no indicator color or height is set, so indicatorHeight stays
        // 0.
        data.showIndicator = false;
        data.tabBarHeight = 39; // mro
        data.tabGravity = "center";

        TabDO tab1 = new TabDO();
        TabDO tab2 = new TabDO();

        tab1.url = "https://live.shop.example/live_stream/native_livestream/dhfqeovvd/index.html?__pageId__=2287531&sceneName=pegasus_2287531&pegasus_pageId=2287531";
        tab1.title = "发现";
        tab1.titleColor = "#777777";
        tab1.selectedTitleColor = "#222222";
        tab1.titleFontSize = 18;
        // The selected title grows from 18 to 24, and its alpha rises from 0.6 to 1.0.
        tab1.selectedTitleFontSize = 24;
        tab1.titleAlpha = 0.6f;
        tab1.selectedTitleAlpha = 1.0f;
        tab1.selected = false;
        tab1.tabId = "find";
        tab1.dsId = 705638;

        tab2.url = "https://live.shop.example/live_stream/native_livestream/dt0xyoz7b/index.html?sceneName=pegasus_2287025&pegasus_pageId=2287025";
        tab2.title = "热门";
        tab2.titleColor = "#777777";
        tab2.selectedTitleColor = "#222222";
        tab2.titleFontSize = 19;
        tab2.selectedSubTitleFontSize = 19;
        tab2.titleAlpha = 0.6f;
        tab2.selectedTitleAlpha = 1.0f;
        // Second tab starts selected and is the only tab in this layout with a renderType.
        tab2.selected = true;
        tab2.tabId = "hot";
        tab2.renderType = "cybert";
        tab2.dsId = -1;

        data.tabs = Arrays.asList(tab1, tab2);

        return data;

    }

    /**
     * PLUS会员店默认tab
     */
    public static PlusVipTabData createPlusVipDefaultInstance(String scene) {
        // The hook receives scene as given, before the empty check below replaces it.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (PlusVipTabData) $surgeonFlag.surgeon$dispatch("3", new Object[]{scene});
        }
        PlusVipTabData data = new PlusVipTabData();
        data.backgroundColor = "#ffffff";
        data.showIndicator = false;
        data.tabBarHeight = 44; //会员店
        data.tabGravity = "left"; //会员店

        TabDO tab1 = new TabDO();

        // Null or empty scene becomes "tab2". The value is appended without encoding, so a null
        // scene ends the url with "&scene=tab2".
        if (TextUtils.isEmpty(scene)) {
            scene = "tab2";
        }
        tab1.url = "https://live.shop.example/live_stream/native_livestream/dxuron4vc/index.html?sceneName=pegasus_3746907&pegasus_pageId=3746907&scene=" + scene;
        tab1.title = "会员店";
        tab1.titleColor = "#777777";
        tab1.selectedTitleColor = "#222222";
        tab1.titleFontSize = 20;
        tab1.selectedTitleFontSize = 22;
        tab1.titleAlpha = 0.6f;
        tab1.selectedTitleAlpha = 1.0f;
        // The single tab is left unselected, unlike the default layouts, which mark one tab
        // selected.
        tab1.selected = false;
        tab1.tabId = "plusVip";
        tab1.dsId = 705638;

        data.tabs = Arrays.asList(tab1);
        return data;

    }

    /**
     * Same single tab as createPlusVipDefaultInstance, except that tabBarHeight is 0 and an empty
     * scene falls back to "home" instead of "tab2".
     */
    public static PlusVipTabData createPlusVipHomeInstance(String scene) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (PlusVipTabData) $surgeonFlag.surgeon$dispatch("4", new Object[]{scene});
        }
        PlusVipTabData data = new PlusVipTabData();
        data.backgroundColor = "#ffffff";
        data.showIndicator = false;
        data.tabBarHeight = 0; //会员店
        data.tabGravity = "left"; //会员店

        TabDO tab1 = new TabDO();

        if (TextUtils.isEmpty(scene)) {
            scene = "home";
        }
        tab1.url = "https://live.shop.example/live_stream/native_livestream/dxuron4vc/index.html?sceneName=pegasus_3746907&pegasus_pageId=3746907&scene=" + scene;
        tab1.title = "会员店";
        tab1.titleColor = "#777777";
        tab1.selectedTitleColor = "#222222";
        tab1.titleFontSize = 20;
        tab1.selectedTitleFontSize = 22;
        tab1.titleAlpha = 0.6f;
        tab1.selectedTitleAlpha = 1.0f;
        tab1.selected = false;
        tab1.tabId = "plusVip";
        tab1.dsId = 705638;

        data.tabs = Arrays.asList(tab1);
        return data;

    }


    /**
     * One tab's content and look. Most title and subtitle style fields have a selected-state
     * counterpart, and selectedIndicatorColor has no normal-state one.
     */
    public static class TabDO implements IMTOPDataObject, Serializable {
        public String title;
        public String url;
        public String type;
        public String iconSelected;
        public String icon;

        public String titleColor;
        public String titleFontTheme;
        /**
         * Font sizes and alphas are primitives, so any the source leaves out read as 0, which
         * makes the title fully transparent when alpha is 0.
         */
        public int titleFontSize;
        public float titleAlpha;

        public String selectedTitleColor;
        public String selectedTitleFontTheme;
        public int selectedTitleFontSize;
        public float selectedTitleAlpha;
        public String selectedIndicatorColor;

        public String subTitle;
        public String subTitleColor;
        public String subTitleFontTheme;
        public int subTitleFontSize;

        public String selectedSubTitleColor;
        public String selectedSubTitleFontTheme;
        public int selectedSubTitleFontSize;

        public boolean selected;

        public String renderType;

        public boolean isRedPoint;
        public int dsId;
        public String tabId;
        public String backImage;
        public String backImageSelected;
        public TrackInfoDo trackInfo;
        public String pageName;
        public String bgImageUrl;
        public String selectedBgImageUrl;

        public String iconImageUrl;
        public String selectedIconImageUrl;

        public String tabImageUrl;
        public String floatIconUrl;

        /**
         * Typed as Object, so a reader has to cast it to whatever shape the data source puts here.
         */
        public Object items;
    }
}
