/*
 * Callback for a pager that reports when its tab component and its floating component have
 * finished rendering.
 */
package com.alibaba.wireless.detail_dx.pager;

import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.component.tab.TabComponent;

public interface IPagerRenderListener {

    void onTabComponentRenderFinish(TabComponent tabComponent, boolean render);

    void onFloatComponentRenderFinish(ViewGroup viewGroup);

}
