/*
 * Reports a clicked item's position together with the view that was clicked.
 */
package com.alibaba.wireless.home.newb.tabbar.homefloattab;

import android.view.View;

public interface HomeFloatItemClick {
    void onItemClick(int currentPosition, View view);
}
