/*
 * Abstract tab layout over DPLTabLayoutV2 that adds a position-selection hook for subclasses and
 * holds one TabListener for tab expose and click reports.
 */
package com.alibaba.wireless.home.v10.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2;

public abstract  class V11MroHomeTabLayout extends DPLTabLayoutV2 {

    /**
     * Package-visible so subclasses in this package can report through it; setTabListener replaces
     * any earlier listener.
     */
    TabListener mTabListener;

    public V11MroHomeTabLayout(Context context) {
        super(context);
    }

    public V11MroHomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V11MroHomeTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public V11MroHomeTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainer) {
        super(context, attrs, defStyleAttr, tabContainer);
    }

    /**
     * Each concrete layout decides how selecting the tab at this index is carried out.
     */
    public abstract void selectToPosition(int position);

    public void setTabListener(TabListener listener) {
        mTabListener = listener;
    }

    ///Tab 曝光与点击的监听接口
    public interface TabListener {
        void tabExpose(String tabName);

        /**
         * Reports both the clicked tab's name and its index in the layout.
         */
        void tabClick(String tabName, int position);
    }
}
