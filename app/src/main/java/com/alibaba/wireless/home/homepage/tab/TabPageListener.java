/*
 * Contract for reading the current tab position and selecting a tab by its position.
 */
package com.alibaba.wireless.home.homepage.tab;

public interface TabPageListener {
    int getCurTabPosition();

    void setSelectedTab(int tabPosition);
}
