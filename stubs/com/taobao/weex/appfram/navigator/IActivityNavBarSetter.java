// Stand-in for the Weex SDK interface com.taobao.weex.appfram.navigator.IActivityNavBarSetter. The engine itself is not here.
package com.taobao.weex.appfram.navigator;

public interface IActivityNavBarSetter {
    void setNavBarMoreItem(String p0);
    void setNavBarTitle(String p0);
    boolean push(String p0);
    boolean pop(String p0);
    boolean setNavBarRightItem(String p0);
    boolean clearNavBarRightItem(String p0);
    boolean setNavBarLeftItem(String p0);
    boolean clearNavBarLeftItem(String p0);
    boolean clearNavBarMoreItem(String p0);
}
