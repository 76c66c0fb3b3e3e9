/*
 * Callback contract that receives the position and view of a clicked tab.
 */
package com.alibaba.wireless.home.newb.tabbar;

import android.view.View;

public interface HHTabsItemClick {
    void onItemClick(int position, View view);
}
