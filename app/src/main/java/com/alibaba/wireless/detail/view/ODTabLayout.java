/*
 * A tab bar for the detail page built on DPLTabLayout. A tab click first goes to an optional
 * TabClickListener, which can swallow it; otherwise the click is logged with the tab's position
 * and an spm-cnt value and then passed to the base class. setTabClickListener registers one object
 * both as the click interceptor and as the tab-selection listener. use24v1Style gives every tab a
 * centered TextView custom view, and callers then restyle those views on selection changes through
 * updateTabTextView. In 24V1 mode the selected-tab indicator is drawn transparent.
 */
package com.alibaba.wireless.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.dpl.component.tab.listener.ViewPagerOnTabSelectedListener;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashMap;

/**
 * <p> Tab组件封装，主要应用场景为详情OD Tab
 */
public class ODTabLayout extends DPLTabLayout {

    public ODTabLayout(Context context) {
        // Chains through the three-argument constructor, so init runs.
        this(context, null);
    }

    public ODTabLayout(Context context, AttributeSet attrs) {
        // Also reaches init through the three-argument constructor.
        this(context, attrs, 0);
    }

    public ODTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This constructor does not call init, so the indicator width is left as the base class sets
     * it.
     */
    public ODTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainer) {
        super(context, attrs, defStyleAttr, tabContainer);
    }

    private void init(){
        // The 30dp width is converted to pixels for the current display density.
        setTabIndicatorWidth(DisplayUtil.dipToPixel(30));
    }

    /**
     * Set by setTabClickListener; while it is null every click goes straight to logging and the
     * base handling.
     */
    private TabClickListener mTabListener;

    @Override
    public void onResponseTabClick(View view) {
        // A true result ends the method here, so the click is neither logged nor handled by the
        // base class.
        if (mTabListener != null && mTabListener.interceptTabClick(view)){
            return;
        }
        // The view must be a TabView, or this cast throws ClassCastException.
        final Tab tab = ((TabView) view).getTab();
        int tabIndex = tab.getPosition();
        HashMap<String, String> utParams = new HashMap<>();
        utParams.put("position", String.valueOf(tabIndex));
        // Index 0 maps to the product value, 1 to detail, and any other index to recommend; for
        // example, a fourth tab at index 3 is also logged as recommend.
        String spmC = tabIndex == 0 ? "a262eq.8239380.od_tab.product" :
                (tabIndex == 1 ? "a262eq.8239380.od_tab.detail" : "a262eq.8239380.od_tab.recommend");
        utParams.put("spm-cnt", spmC);
        DetailUTHelper.commitClickEvent(getContext(),"od_navbar_click", utParams);
        // The event is committed before the base handling runs, so it is logged even if the base
        // class then ignores the click.
        super.onResponseTabClick(view);
    }

    /**
     * Tells click-driven selections apart: onTabClicked raises userClickFlag, and the next
     * onTabSelected or onTabReselected lowers it again. This relies on the click callback arriving
     * before the selection callback.
     */
    public static class TabSelectedListener implements OnTabSelectedListener {
        /** 标记当前的tab选中是否由用户点击触发*/
        protected boolean userClickFlag = false;

        @Override
        public void onTabSelected(Tab tab) {
            // The flag is only consumed here; no other selection handling follows.
            if (userClickFlag) {
                userClickFlag = false;
                return;
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
            if (userClickFlag) {
                userClickFlag = false;
            }
        }

        @Override
        public void onTabClicked(Tab tab) {
            userClickFlag = true;
        }

    }


    /**
     * Subclasses decide per click whether to intercept, and inherit ViewPager-driven selection
     * handling from the parent listener.
     */
    public abstract static class TabClickListener extends ViewPagerOnTabSelectedListener {

        public TabClickListener(ViewPager viewPager) {
            super(viewPager);
        }

        /**
         * 点击tab事件
         * @param v
         * @return true，拦截点击，不走默认处理；false，正常表现
         */
        public abstract boolean interceptTabClick(View v);
    }


    /**
     * 设置tab点击拦截回调，同时作为tab选中回调
     *
     * @param listener
     */
    public void setTabClickListener(TabClickListener listener) {
        this.mTabListener = listener;
        // The same object receives selection callbacks, so one listener covers both roles.
        setOnTabSelectedListener(listener);

    }

    /**
     * Sets the bar to 36dp high and styles each tab's text view. An existing custom view is reused
     * and must be a TextView; otherwise a new TextView is created and attached.
     */
    public void use24v1Style() {
        setTabLayoutHeight(DisplayUtil.dipToPixel(36));
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                continue;
            }
            TextView view = null;
            if (tab.getCustomView() != null) {
                view = (TextView) tab.getCustomView();
            } else {
                view = new TextView(getContext());
            }
            view.setText(tab.getText());
            view.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dipToPixel(70), ViewGroup.LayoutParams.WRAP_CONTENT));
            // Tab 0 gets the same 17sp, #111111 look that updateTabTextView gives a selected tab,
            // and the others get the 15sp, semi-transparent unselected look.
            if (i == 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                view.setTextColor(Color.parseColor("#111111"));
            } else {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                view.setTextColor(Color.parseColor("#99000000"));
            }
            view.getPaint().setFakeBoldText(true);

            // Only newly created views need attaching; a reused custom view is already on the tab.
            if (tab.getCustomView() == null) {
                tab.setCustomView(view);
            }
        }
    }

    /**
     * Callers invoke this on select and unselect to swap between the two styles set by
     * use24v1Style. It does nothing when the tab has no custom view.
     */
    public void updateTabTextView(Tab tab, boolean isSelect) {
        TextView textView = (TextView) tab.getCustomView();
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelect ? 17 : 15);
            textView.setTextColor(Color.parseColor(isSelect ? "#111111" : "#99000000"));
            textView.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
        // While is_24V1 is true, the requested color is replaced by transparent, so the indicator
        // is effectively hidden.
        super.setSelectedTabIndicatorColor(OfferDetailFlowActivity.Companion.is_24V1() ? Color.TRANSPARENT : color);
    }
}
