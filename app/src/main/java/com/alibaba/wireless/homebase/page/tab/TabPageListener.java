/*
 * Lets a tabbed page report its current tab index and switch tabs by position.
 */
package com.alibaba.wireless.homebase.page.tab;

public interface TabPageListener {

    int getCurTabPosition();

    void setSelectedTab(int position);
}
