/*
 * Builds the search-result sort bar: a display-switch button beside a fixed TabLayout of four sort
 * tabs, the fourth of which holds a WNOfferTabPrice arrow. Button clicks and tab events become
 * calls on a single IonSortTypeChange callback, and each reselection of the price tab toggles
 * between "pricedown" and "priceup". mSortType holds the last sort string sent to the callback and
 * changes only while a callback is set. Tabs exist only after setCurrentTabWithIndex runs, and
 * setSortTypeChange should come before it so that the initial selection reaches the callback.
 */
package com.alibaba.wireless.mellerel.uikit.widget.offer;

import offer.SortTypes;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.google.android.material.tabs.TabLayout;

/**
 * @desc 搜索结果排序显示的View
 */
public class WNOfferTabLayout extends LinearLayout implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    public WNOfferTabLayout(Context context) {
        super(context);
        init(context);
    }

    public WNOfferTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Unless the surgeon hook takes key "5", this inflates the layout into this view, finds the
     * switch and the TabLayout, and wires them up. setUpTabLayout uses mTabLayout, so the lookup
     * must come first.
     */
    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_tab_layout, this ,true);
        mSwitchDisplay = (ImageButton) findViewById(R.id.widget_wn_offer_display_switch);
        mTabLayout = (TabLayout) findViewById(R.id.widget_wn_offer_sort_tab_layout);

        mSwitchDisplay.setOnClickListener(this);
        setUpTabLayout();
    }

    /**
     * Colours are read from resources once. Because this view is registered as the listener, every
     * tab change reaches the three tab callbacks below.
     */
    private void setUpTabLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        int normalColor = getResources().getColor(R.color.wn_offer_tab_text_color_normal);
        int selectedColor = getResources().getColor(R.color.wn_offer_tab_text_color_select);
        //设置tab平分
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //设置tab固定
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 去除选择的线条
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        mTabLayout.setTabTextColors(normalColor, selectedColor);
        mTabLayout.setOnTabSelectedListener((TabLayout.BaseOnTabSelectedListener) this);
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, v});
            return;
        }
        // Only the display switch uses this listener. Its selected flag flips on each click, and
        // the callback gets a null sort type with display true, which marks a display change
        // rather than a sort change.
        if (v.getId() == R.id.widget_wn_offer_display_switch) {
            v.setSelected(!v.isSelected());
            if (mSortTypeChange != null) {
                mSortTypeChange.onSortTypeChange(null, true);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, tab});
            return;
        }
        if (tab == null) {
            return;
        }
        // SortTypes maps the tab position to a sort string; mSortType and the callback change only
        // when a callback has been set.
        String sortType = SortTypes.sortTypeName(tab.getPosition());
        if (mSortTypeChange != null) {
            mSortType = sortType;
            mSortTypeChange.onSortTypeChange(sortType, false);
        }
        //是不是价格的
        if (3 == tab.getPosition()) {
            // Position 3 is the price tab created in setCurrentTabWithIndex; a fresh selection
            // shows it as selected with the up arrow.
            View customView = tab.getCustomView();
            if (customView instanceof WNOfferTabPrice) {
                ((WNOfferTabPrice) customView).setState(true, true);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, tab});
            return;
        }
        if (tab == null) {
            return;
        }
        //是不是价格的
        if (3 == tab.getPosition()) {
            // Leaving the price tab resets its arrow to the neutral icon.
            View customView = tab.getCustomView();
            if (customView instanceof WNOfferTabPrice) {
                ((WNOfferTabPrice) customView).setState(false, false);
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, tab});
            return;
        }
        if (tab == null) {
            return;
        }
        //是不是价格的
        if (3 == tab.getPosition()) {
            // Each reselection flips the direction: "pricedown" becomes "priceup" with an up
            // arrow, and any other value, including null or a non-price sort, becomes "pricedown"
            // with a down arrow. Without a callback, mSortType never changes, so the arrow shows
            // the same direction on every tap.
            String str = mSortType;
            boolean isUp = false;
            if (TextUtils.equals("pricedown", str)) {
                isUp = true;
                str = "priceup";
            } else {
                str = "pricedown";
            }
            //修改图像、回调
            if (mSortTypeChange != null) {
                mSortType = str;
                mSortTypeChange.onSortTypeChange(str, false);
            }
            View customView = tab.getCustomView();
            if (customView instanceof WNOfferTabPrice) {
                ((WNOfferTabPrice) customView).setState(true, isUp);
            }
        }
    }

    /**
     * 重建排序tab，并选中指定位置的tab
     */
    public void setCurrentTabWithIndex(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, index});
            return;
        }

        // All old tabs are dropped and the four are re-added in a fixed order: the
        // wn_offer_tab_scope_tip text tab, then new, sales and price. Only the tab whose position
        // equals index is added as selected, which reports it through onTabSelected; an index
        // outside 0 to 3 leaves no tab selected.
        mTabLayout.removeAllTabs();
        TabLayout.Tab tab;
        tab = mTabLayout.newTab();
        tab.setText(R.string.wn_offer_tab_scope_tip);
        mTabLayout.addTab(tab, (index == 0) ? true : false);
        //新品
        tab = mTabLayout.newTab();
        tab.setText(R.string.wn_offer_tab_new_tip);
        mTabLayout.addTab(tab, (index == 1) ? true : false);
        //销量
        tab = mTabLayout.newTab();
        tab.setText(R.string.wn_offer_tab_sale_tip);
        mTabLayout.addTab(tab, (index == 2) ? true : false);
        //价格
        tab = mTabLayout.newTab();
        // The price tab carries no text. A new WNOfferTabPrice is its custom view, and the tab
        // callbacks reach it through getCustomView.
        tab.setCustomView(new WNOfferTabPrice(getContext()));
        mTabLayout.addTab(tab, (index == 3) ? true : false);
    }

    /**
     * 设置排序类型变化的回调
     */
    public void setSortTypeChange(IonSortTypeChange typeChange) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, typeChange});
            return;
        }
        // This replaces any earlier callback. Passing null stops all notifications and freezes
        // mSortType.
        mSortTypeChange = typeChange;
    }

    private ImageButton mSwitchDisplay;
    private TabLayout mTabLayout;
    /**
     * Null until the first sort string is sent; onTabReselected treats null like any value other
     * than "pricedown".
     */
    private String mSortType;

    private IonSortTypeChange mSortTypeChange;

    public interface IonSortTypeChange {
        /**
         * sortType is the new sort string when display is false; display-switch clicks send a null
         * sortType with display true.
         */
        void onSortTypeChange(String sortType, boolean display);
    }
}
