/*
 * Callback for single and double clicks, each given the BaseAlibabaTabView that was clicked.
 */
package com.alibaba.wireless.launch.home.bar;

import com.alibaba.wireless.launch.home.bar.tab.BaseAlibabaTabView;

public interface ITabClickListener {
    void onDoubleClick(BaseAlibabaTabView tabView);

    void onSingleCLick(BaseAlibabaTabView tabView);
}
