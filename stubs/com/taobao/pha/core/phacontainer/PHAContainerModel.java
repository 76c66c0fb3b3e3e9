// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.PHAContainerModel. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public class PHAContainerModel {
    public Object backgroundColor;
    public Object dataPrefetch;
    public Object enablePopLayer;
    public Object nsrScript;
    public Object offlineResources;
    public Object pageUrl;
    public Object pages;
    public Object swiperThreshold;
    public Object tabBar;
    public Object title;
    public Object titleBarBtnColor;
    public Object titleBarColor;
    public Object titleImage;
    public Object titleImageClickUrl;
    public Object titleTextColor;
    public static class Page {
    }
    public static class TabBar {
    }
    public static class TabBarItem {
    }
    public static class TabHeader {
    }
    public static void setUpLayoutIndex(com.taobao.pha.core.phacontainer.PHAContainerModel p0, com.taobao.monitor.impl.processor.custom.Page p1, Object p2, android.net.Uri p3) { }
}
