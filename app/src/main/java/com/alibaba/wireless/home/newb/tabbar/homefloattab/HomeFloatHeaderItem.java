/*
 * Supplies the title text and selected state that a float header renders.
 */
package com.alibaba.wireless.home.newb.tabbar.homefloattab;

public interface HomeFloatHeaderItem {

    boolean isItemSelect();

    String getTabTitle();
}
