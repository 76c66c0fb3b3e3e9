/*
 * A horizontal RecyclerView that can hold a NaviPOJO through setData and report whether it has
 * reached its right edge.
 */
package com.alibaba.wireless.live.business.slice.cybert.component;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.live.business.slice.cybert.component.data.NaviPOJO;
import com.alibaba.wireless.widget.view.recyclerview.HorizontalRecyclerView;

/**
 * Navi内部的RecyclerView
 */
public class NaviHorizontalRecyclerView extends HorizontalRecyclerView {

    private NaviPOJO mData;
    private static final int LOAD_VIEW_WIDTH = Tools.dip2px(35.f);
    private float mLastX;
    private float sumOffSet;

    public NaviHorizontalRecyclerView(Context context) {
        super(context);
    }

    public NaviHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NaviHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(NaviPOJO data){
        mData = data;
    }

    /**
     * Returns true once the list cannot scroll further toward positive x, that is, at the right
     * end; a list too short to scroll also returns true.
     */
    private boolean isOnRight(){
        return !this.canScrollHorizontally(1);
    }
}
