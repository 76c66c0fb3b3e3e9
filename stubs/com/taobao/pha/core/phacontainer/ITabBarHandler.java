// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.ITabBarHandler:
// what selects a tab of the tab bar (its index, key and href; whether it was a double tap). The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface ITabBarHandler {
    void selectTab(int tabIndex, String tabKey, String tabHref, boolean isDoubleTap);
}
