/*
 * Builds the three tab pages for a search screen, either offer tabs or company tabs, pairing each
 * newly created fragment with a TabPagerItem. The constructor reads the network state and the
 * saved display mode once. addParams must run before addSearchTag, because the keyword, flag and
 * search type it stores are passed to the fragments only while they are being built. getData then
 * returns the list made by the most recent addSearchTag.
 */
package com.alibaba.wireless.search.v5search.manger;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v5search.fragment.SearchCompanyFragment;
import com.alibaba.wireless.search.v5search.fragment.SearchOffersFragment;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentMang {
    public Context mContext;
    public List<TabPagerItem> data;
    /**
     * Both build loops reuse this field, so once a loop finishes it holds the last tab built, not
     * the first.
     */
    public TabPagerItem item;
    private SharedPreferences shared = null;
    /**
     * Serves as both the preferences file name and the key inside that file.
     */
    private static final String STR_SHARE_SHOW_TYPE_KEY = "TABPAGERBASEFRAGMENT_SHOW_TYPE";
    /**
     * Read once in the constructor and defaults to img when nothing is stored, so this instance
     * does not see later changes to the stored value.
     */
    private String viewShowTypeStr = null;
    /**
     * Like item, this ends up holding the third fragment once a loop has run.
     */
    public TabPagerBaseFragment frag = null;
    /**
     * True only when the reported network type is exactly WIFI; it decides whether the second and
     * third tabs load as soon as they are created.
     */
    public boolean isWIFI = false;
    /**
     * In addSearchTag, 0 selects the offer tabs and any other value, for example 1 or -1, selects
     * the company tabs.
     */
    public int searchType;
    private String verticalProductFlag;

    private String keyword;

    static {
        ReportUtil.addClassCallTime(-1207542935);
    }

    /**
     * Null until addSearchTag has run.
     */
    public List<TabPagerItem> getData() {
        return data;
    }

    public SearchFragmentMang(Context context) {
        mContext = context;
        isWIFI = "WIFI".equals(PhoneInfo.getNetworkType2(mContext));

        shared = mContext.getSharedPreferences(STR_SHARE_SHOW_TYPE_KEY, Context.MODE_PRIVATE);
        viewShowTypeStr = shared.getString(STR_SHARE_SHOW_TYPE_KEY, "img");
    }

    public void addParams(String keyword, String vFlag, int searchType) {
        this.keyword = keyword;
        this.verticalProductFlag = vFlag;
        this.searchType = searchType;
    }

    public void addSearchTag() {
        // Each call makes a new list, so calling twice replaces the tabs rather than leaving six.
        data = new ArrayList<TabPagerItem>();
        if (searchType == 0) {
            addOffersFragment();
        } else {
            addCompanFragment();
        }
    }

    /**
     * Index 0 becomes the current tab and always loads on creation, with a delay of 0; indexes 1
     * and 2 load on creation only on WIFI. The sort keys are pop, pmSort and distance, the sort
     * orders are true, true and false, and the company type is the index plus one.
     */
    public void addCompanFragment() {
        for (int iCount = 0; iCount < 3; iCount++) {
            frag = SearchCompanyFragment.newInstance();

            SearchCompanyFragment searchCompanyFrag = (SearchCompanyFragment) frag;

            item = new TabPagerItem(mContext);

            if (0 == iCount) {
                searchCompanyFrag.setCurrent(true);
                searchCompanyFrag.setLoadOnCreate(true);
                searchCompanyFrag.setDelayLoadTime(0);
                searchCompanyFrag.setSortType("pop");
                searchCompanyFrag.setSortOrder(true);
                searchCompanyFrag.setSearchCompanyType(1);
                item.initTabPagerItem(null, "综合", null, frag, false, false, true, false);

            } else if (1 == iCount) {
                searchCompanyFrag.setLoadOnCreate(isWIFI);
                searchCompanyFrag.setSortType("pmSort");
                searchCompanyFrag.setSortOrder(true);
                searchCompanyFrag.setSearchCompanyType(2);
                item.initTabPagerItem(null, "诚信通年份", null, frag, false, false, true, false);

            } else if (2 == iCount) {
                searchCompanyFrag.setLoadOnCreate(isWIFI);
                searchCompanyFrag.setSortType("distance");
                searchCompanyFrag.setSortOrder(false);
                searchCompanyFrag.setSearchCompanyType(3);
                item.initTabPagerItem(null, "距离", null, frag, false, false, false, false);
            }
            // Set after the branch so that every tab gets the same display mode and keyword
            // whatever its index.
            searchCompanyFrag.setViewShowTypeStr(viewShowTypeStr);
            searchCompanyFrag.setKeyword(keyword);

            // All three tabs are styled the same way; the selected text colour is an opaque ARGB
            // value.
            item.setSelectedBackground(R.drawable.white_background);
            item.setUnSelectedBackground(R.drawable.white_background);
            item.showBottomLine(true);
            item.setSelectedTextColor(0xffff7300);
            data.add(item);
        }
    }

    /**
     * Same three-tab shape as the company tabs: the sort keys are pop, booked and price, the sort
     * orders are true, true and false, and the offer type is the index plus one. Index 0 is
     * current and always loads at once, while the other two load on creation only on WIFI. Only
     * the price tab passes true as the fifth and sixth initTabPagerItem arguments.
     */
    public void addOffersFragment() {
        for (int iCount = 0; iCount < 3; iCount++) {
            frag = SearchOffersFragment.newInstance();

            SearchOffersFragment searchOfferFrag = (SearchOffersFragment) frag;

            item = new TabPagerItem(mContext);

            if (0 == iCount) {
                searchOfferFrag.setCurrent(true);
                searchOfferFrag.setLoadOnCreate(true);
                searchOfferFrag.setSortType("pop");
                searchOfferFrag.setSortOrder(true);
                searchOfferFrag.setSearchOfferType(1);
                item.initTabPagerItem(null, "综合", null, frag, false, false, true, false);

            } else if (1 == iCount) {
                searchOfferFrag.setLoadOnCreate(isWIFI);
                searchOfferFrag.setSortType("booked");
                searchOfferFrag.setSortOrder(true);
                searchOfferFrag.setSearchOfferType(2);
                item.initTabPagerItem(null, "销量", null, frag, false, false, true, false);

            } else if (2 == iCount) {
                searchOfferFrag.setLoadOnCreate(isWIFI);
                searchOfferFrag.setSortType("price");
                searchOfferFrag.setSortOrder(false);
                searchOfferFrag.setSearchOfferType(3);
                item.initTabPagerItem(null, "价格", null, frag, true, true, false, false);
            }
            searchOfferFrag.setViewShowTypeStr(viewShowTypeStr);
            searchOfferFrag.setKeyword(keyword);
            // Null unless addParams has run, because this field has no other setter.
            searchOfferFrag.setVerticalProductFlag(verticalProductFlag);
            // The same stored display mode is passed to both setViewShowTypeStr and setShowType.
            searchOfferFrag.setShowType(viewShowTypeStr);

            item.setSelectedBackground(R.drawable.white_background);
            item.setUnSelectedBackground(R.drawable.white_background);
            item.showBottomLine(true);
            item.setSelectedTextColor(0xffff7300);
            data.add(item);
        }
    }
}
