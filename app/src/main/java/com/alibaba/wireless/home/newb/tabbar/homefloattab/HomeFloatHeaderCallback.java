/*
 * Receives the bound header item when a float header view is clicked.
 */
package com.alibaba.wireless.home.newb.tabbar.homefloattab;

public interface HomeFloatHeaderCallback {
    void clickCallback(HomeFloatHeaderItem item);
}
