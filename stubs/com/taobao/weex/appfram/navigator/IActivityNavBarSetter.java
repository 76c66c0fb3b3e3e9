// Stand-in for the Weex SDK interface com.taobao.weex.appfram.navigator.IActivityNavBarSetter. The engine itself is not here.
package com.taobao.weex.appfram.navigator;

public interface IActivityNavBarSetter {
    default boolean setNavBarTitle(String p0) { return false; }
    default boolean setNavBarMoreItem(String p0) { return false; }
    default boolean push(String p0) { return false; }
    default boolean pop(String p0) { return false; }
    default boolean setNavBarRightItem(String p0) { return false; }
    default boolean clearNavBarRightItem(String p0) { return false; }
    default boolean setNavBarLeftItem(String p0) { return false; }
    default boolean clearNavBarLeftItem(String p0) { return false; }
    default boolean clearNavBarMoreItem(String p0) { return false; }
}
