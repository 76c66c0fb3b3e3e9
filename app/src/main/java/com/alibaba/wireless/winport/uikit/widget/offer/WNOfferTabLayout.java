/*
 * Sort bar that has four tabs and a button that switches the display mode. setCurrentTabWithIndex
 * builds the tabs; position 3 is a custom WNOfferTabPrice. Selecting a tab turns its position into
 * a sort type through WNSortType and reports it to the IonSortTypeChange listener. Reselecting the
 * price tab flips between pricedown and priceup. The switch button reports isSwitch true with no
 * sort type.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.mtop.offer.WNSortType;

/**
 *
 * 类说明：排序选择
 */
public class WNOfferTabLayout extends LinearLayout implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private TabLayout mTabLayout;

    private ImageButton mSwitchDisplay;

    /**
     * Receives every sort or display change. While it is null, tab changes are not reported and
     * mSortType is not updated.
     */
    private IonSortTypeChange mSortTypeChange;

    /**
     * The last sort type reported to the listener. onTabReselected reads it to pick the next price
     * direction.
     */
    private String mSortType;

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
     * This also fires for the tab added with selected true in setCurrentTabWithIndex, so a
     * listener set beforehand gets an initial callback.
     */
    @Override public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            String sortType = WNSortType.getSortTypeWithIndex(tab.getPosition());
            if (mSortTypeChange != null) {
                mSortType = sortType;
                mSortTypeChange.onSortTypeChange(sortType, false);
            }
            // A fresh selection of the price tab shows it selected with the upward arrow.
            if (3 == tab.getPosition() && tab.getCustomView() instanceof WNOfferTabPrice) {
                ((WNOfferTabPrice) tab.getCustomView()).setState(true, true);
            }
        }
    }

    @Override public void onTabUnselected(TabLayout.Tab tab) {
        // Leaving the price tab resets its arrow to the normal icon.
        if (tab != null && 3 == tab.getPosition() && tab.getCustomView() instanceof WNOfferTabPrice) {
            ((WNOfferTabPrice) tab.getCustomView()).setState(false, false);
        }
    }

    @Override public void onTabReselected(TabLayout.Tab tab) {
        if (tab != null) {
            if (3 == tab.getPosition()) {
                // 价格tab重复点击时在降序和升序之间切换
                String sortType = "pricedown";
                boolean isPriceUp = false;
                if (TextUtils.equals("pricedown", mSortType)) {
                    sortType = "priceup";
                    isPriceUp = true;
                }
                if (mSortTypeChange != null) {
                    mSortType = sortType;
                    mSortTypeChange.onSortTypeChange(sortType, false);
                }
                if (tab.getCustomView() instanceof WNOfferTabPrice) {
                    ((WNOfferTabPrice) tab.getCustomView()).setState(true, isPriceUp);
                }
            }
        }
    }

    /**
     * Flips the button's selected state and tells the listener with a null sort type and isSwitch
     * true.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.widget_wn_offer_display_switch) {
            v.setSelected(!v.isSelected());
            if (mSortTypeChange != null) {
                mSortTypeChange.onSortTypeChange(null, true);
            }
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_tab_layout, this, true);
        mSwitchDisplay = (ImageButton) findViewById(R.id.widget_wn_offer_display_switch);
        mTabLayout = (TabLayout) findViewById(R.id.widget_wn_offer_sort_tab_layout);

        mSwitchDisplay.setOnClickListener(this);
        setUpTabLayout();
    }

    private void setUpTabLayout() {
        int colorNormal = getResources().getColor(R.color.wn_offer_tab_text_color_normal);
        int colorSelect = getResources().getColor(R.color.wn_offer_tab_text_color_select);

        // Fixed mode with fill gravity spreads the tabs evenly. The indicator is transparent, so
        // selection shows only through the text color or the price tab's own state.
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        mTabLayout.setTabTextColors(colorNormal, colorSelect);
        mTabLayout.setOnTabSelectedListener(this);

    }

    /**
     * Each call rebuilds all four tabs in the position order that the checks for 3 rely on, and
     * marks the tab at index as selected.
     */
    public void setCurrentTabWithIndex(int index) {
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.wn_offer_tab_scope_tip), index == 0);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.wn_offer_tab_new_tip), index == 1);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.wn_offer_tab_sale_tip), index == 2);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(new WNOfferTabPrice(getContext())), index == 3);
    }

    public void setSortTypeChange(IonSortTypeChange sortTypeChange) {
        mSortTypeChange = sortTypeChange;
    }

    /**
     * sortType is null when isSwitch is true, that is, when the display switch was pressed instead
     * of a tab.
     */
    public interface IonSortTypeChange {
        void onSortTypeChange(String sortType, boolean isSwitch);
    }
}
