/*
 * Tab layout whose only change is to give every new tab a SearchTabItemView as its custom view;
 * the four constructors just forward to DPLTabLayout.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;

public class SearchTabLayout extends DPLTabLayout {

    public SearchTabLayout(Context context) {
        super(context);
    }

    public SearchTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainer) {
        super(context, attrs, defStyleAttr, tabContainer);
    }

    @Override
    public Tab newTab() {
        // The base tab is created first and then given its custom view, so each tab owns a fresh
        // item view.
        Tab tab = super.newTab();
        tab.setCustomView(new SearchTabItemView(getContext()));
        return tab;
    }

}
