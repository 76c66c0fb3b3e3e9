// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.tabcontainer.ITabContainer:
// a page container (IPHAContainer) that holds tabs: it shows and hides its tab bar, tells the
// current tab and gives the pages of its tabs. The engine itself is not here.
package com.taobao.pha.core.tabcontainer;

public interface ITabContainer extends com.taobao.pha.core.phacontainer.IPHAContainer {
    void hideTabWithAnimation(int index, Integer animationType, com.taobao.pha.core.IDataCallback dataCallback);

    void showTabWithAnimation(int index, Integer animationType, com.taobao.pha.core.IDataCallback dataCallback);

    int getCurrentTabIndex();

    com.taobao.pha.core.phacontainer.PHAContainerModel getPHAContainerModel();

    java.util.List<com.taobao.pha.core.phacontainer.IPageFragment> getPageFragments();

    default Object getCurrentWebView() { return null; }

    default com.alibaba.fastjson.JSONObject getShareMessage(String p0) { return null; }
}
