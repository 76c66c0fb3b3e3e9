// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.PHAContainerModel:
// the app manifest of a PHA container as data (pages with their frames, tab bar, tab headers, worker, splash and cache
// settings), filled from the manifest JSON by the app's code or by fastjson. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PHAContainerModel implements Serializable {
    /** One page (or one frame of a page): where it loads from and how its window looks. */
    public static class Page implements Serializable {
        public String key;
        public String pagePath;
        public String html;
        public String priority;
        public String backgroundColor;
        public String title;
        public String titleBarBtnColor;
        public String titleBarColor;
        public String titleImage;
        public String titleImageClickUrl;
        public String titleTextColor;
        public boolean pullRefresh;
        public boolean manifestPreset;
        /** Position of the frame in its page, -1 when not set. */
        public int layoutIndex = -1;
        /** The frame's index as the page's swiper reports it. */
        public int pageIndex;
        public ArrayList<Page> frames = new ArrayList<>();
        public List<String> offlineResources = new ArrayList<>();
    }

    public static class TabBarItem implements Serializable {
        public String pagePath;
        public String name;
        public String icon;
        public String activeIcon;
    }

    public static class TabBar implements Serializable {
        public String backgroundColor;
        public String selectedColor;
        public String textColor;
        public int selectedIndex;
        public int position;
        public int iconSize;
        public int fontSize;
        public int height;
        public int spacing;
        public int lineHeight;
        public ArrayList<TabBarItem> items = new ArrayList<>();
    }

    /** The header shown above a page with frames. */
    public static class TabHeader implements Serializable {
        public String key;
        public String name;
        public String url;
        public String html;
        public String backgroundColor;
        public int height;
    }

    /** The page's worker script: inline source or a URL. */
    public static class AppWorker implements Serializable {
        public String source;
        public String url;
        public boolean prefetch;
    }

    public String pageUrl;
    public String pageName;
    public String backgroundColor;
    public String title;
    public String titleBarBtnColor;
    public String titleBarColor;
    public String titleImage;
    public String titleImageClickUrl;
    public String titleTextColor;
    public String nsrScript;
    public boolean enablePopLayer;
    public float swiperThreshold;
    public int splashViewTimeout;
    public Double cacheMaxAge;
    public String cacheExpireTime;
    public Object packageResources;
    public Object dataPrefetch;
    public AppWorker worker;
    public TabBar tabBar;
    public ArrayList<Page> pages = new ArrayList<>();
    public List<String> offlineResources = new ArrayList<>();
    public ArrayList<com.taobao.pha.core.model.SplashViewIconModel> icons = new ArrayList<>();

    /** Numbers the frames of the page by their position, and gives each the model's offline resources when it has none. */
    public static void setUpLayoutIndex(PHAContainerModel model, Page page, List<String> offlineResources, android.net.Uri uri) {
        if (page == null) return;
        for (int i = 0; i < page.frames.size(); i++) {
            Page frame = page.frames.get(i);
            if (frame == null) continue;
            frame.layoutIndex = i;
            frame.pageIndex = i;
            if ((frame.offlineResources == null || frame.offlineResources.isEmpty()) && offlineResources != null) {
                frame.offlineResources = offlineResources;
            }
        }
    }
}
