/*
 * Lets a caller ask which tab is current, by its name and by its index.
 */
package com.alibaba.wireless.home.homepage.tab;

public interface TabInfoListener {
    String getCurTabName();
    int getCurTabIndex();
}
