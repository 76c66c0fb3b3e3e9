/*
 * Builds the three tab pages of a search screen, as either offer tabs or company tabs. The
 * constructor records whether the network is Wi-Fi and opens a private preferences file.
 * addSearchTag must then run before getData, which returns null until it does. Each add method
 * fills data with three TabPagerItems, each wrapping a fragment set up for one sort, and leaves
 * frag and item pointing at the last tab built.
 */
package com.alibaba.wireless.search.v6search.manage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v5search.fragment.SearchCompanyFragment;
import com.alibaba.wireless.search.v6search.fragment.SearchBookedOfferFragment;
import com.alibaba.wireless.search.v6search.fragment.SearchPopOfferFragment;
import com.alibaba.wireless.search.v6search.fragment.SearchPriceOfferFragment;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentMang {

    public Context mContext;
    private SharedPreferences shared = null;
    private static final String STR_SHARE_SHOW_TYPE_KEY = "TABPAGERBASEFRAGMENT_SHOW_TYPE";
    public TabPagerBaseFragment frag = null;
    /**
     * Read once in the constructor and never updated, so whether company tabs 1 and 2 load on
     * creation follows the network at construction.
     */
    public boolean isWIFI = false;
    public List<TabPagerItem> data;
    public TabPagerItem item;

    private String verticalProductFlag;

    static {
        ReportUtil.addClassCallTime(1689632735);
    }

    public SearchFragmentMang(Context context) {
        this.mContext = context;
        // Calling equals on the constant also yields false when the network type is null.
        isWIFI = "WIFI".equals(PhoneInfo.getNetworkType2(mContext));
        shared = mContext.getSharedPreferences(STR_SHARE_SHOW_TYPE_KEY, Context.MODE_PRIVATE);
    }

    public List<TabPagerItem> getData() {
        return data;
    }

    /**
     * Type 0 builds offer tabs and any other value builds company tabs; each call starts a new
     * list, so a repeated call replaces the tabs instead of adding to them.
     */
    public void addSearchTag(int SearchType) {
        data = new ArrayList<TabPagerItem>();
        if (SearchType == 0) {
            addOffersFragment();

        } else {
            addCompanFragment();

        }

    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    public void addCompanFragment() {
        // Tab 0 is the current tab and loads at once with no delay, while tabs 1 and 2 load on
        // creation only on Wi-Fi; all three use one fragment class and differ in sort type, sort
        // order and company type 1 to 3.
        for (int i = 0; i < 3; i++) {
            frag = SearchCompanyFragment.newInstance();
            SearchCompanyFragment currentFragment = (SearchCompanyFragment) frag;
            item = new TabPagerItem(mContext);
            if (i == 0) {
                currentFragment.setCurrent(true);
                currentFragment.setLoadOnCreate(true);
                currentFragment.setDelayLoadTime(0);
                currentFragment.setSortType("pop");
                currentFragment.setSortOrder(true);
                currentFragment.setSearchCompanyType(1);
                item.initTabPagerItem(null, "综合", null, frag, false, false, true, false);
            } else if (1 == i) {
                currentFragment.setLoadOnCreate(isWIFI);
                currentFragment.setSortType("pmSort");
                currentFragment.setSortOrder(true);
                currentFragment.setSearchCompanyType(2);
                item.initTabPagerItem(null, "诚信通年份", null, frag, false, false, true, false);
            } else if (2 == i) {
                currentFragment.setLoadOnCreate(isWIFI);
                currentFragment.setSortType("distance");
                // Distance is the only company tab with sort order false.
                currentFragment.setSortOrder(false);
                currentFragment.setSearchCompanyType(3);
                item.initTabPagerItem(null, "距离", null, frag, false, false, false, false);
            }
            // Every company tab gets the white drawable for both states, a bottom line and the
            // same fully opaque ARGB selected text color as the offer tabs.
            item.setSelectedBackground(R.drawable.white_background);
            item.setUnSelectedBackground(R.drawable.white_background);
            item.showBottomLine(true);
            item.setSelectedTextColor(0xffff7300);
            data.add(item);
        }
    }

    public void addOffersFragment() {
        for (int i = 0; i < 3; i++) {
            item = new TabPagerItem(mContext);
            if (i == 0) {
                // Unlike the company tabs, each offer tab uses its own fragment class for its
                // sort, and no load or delay settings are made here.
                frag = new SearchPopOfferFragment();
                item.initTabPagerItem(null, "综合", null, frag, false, false, true, false);

            } else if (1 == i) {
                frag = new SearchBookedOfferFragment();
                item.initTabPagerItem(null, "成交额", null, frag, false, false, true, false);

            } else if (2 == i) {
                frag = new SearchPriceOfferFragment();
                // Price is the only offer tab whose sort order is set here, and it is set to
                // false.
                frag.setSortOrder(false);
                item.initTabPagerItem(null, "价格", null, frag, true, true, false, false);
            }

            // Offer tabs pass 0 for both backgrounds and hide the bottom and old lines, where
            // company tabs use the white drawable and show the bottom line.
            item.setSelectedBackground(0);
            item.setUnSelectedBackground(0);
            item.showBottomLine(false);
            item.setSelectedTextColor(0xffff7300);
            item.isShowOldLine(false);
            data.add(item);
        }
    }

}
