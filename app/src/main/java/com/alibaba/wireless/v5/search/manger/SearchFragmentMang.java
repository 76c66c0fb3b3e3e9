/*
 * Builds the three tab pages of a search result screen, each pairing a TabPagerItem with a freshly
 * created fragment set up for one sort order. Callers construct it with a Context, call addParams
 * to set the keyword, vertical-product flag and type, then call addSearchTag, and finally read the
 * list from getData or the public data field. The network type and the saved show-type string are
 * read once in the constructor and applied to every fragment built later.
 */
package com.alibaba.wireless.v5.search.manger;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.search.fragment.SearchCompanyFragment;
import com.alibaba.wireless.v5.search.fragment.SearchOffersFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentMang {
    /**
     * Rebuilt as a new list on each addSearchTag call and null until the first call, so getData
     * returns null before then.
     */
    public List<TabPagerItem> data;// 用来放tabpage对象
    /**
     * After either add method returns, this holds the third tab item built, not the first.
     */
    public TabPagerItem item;
    /**
     * Zero selects the offer tabs in addSearchTag; any other value selects the company tabs.
     */
    public int searchType;
    private String keyword;
    private String verticalProductFlag;

    private static final String STR_SHARE_SHOW_TYPE_KEY = "TABPAGERBASEFRAGMENT_SHOW_TYPE";
    private SharedPreferences shared = null;
    private String viewShowTypeStr = null;
    public Context mContext;
    /**
     * Reused as the loop's scratch reference, so after building it holds the third fragment.
     */
    public TabPagerBaseFragment frag = null;
    public boolean isWIFI = false;

    /**
     * 记录初始的网络状态以便动态设置后面的表页是否数据预加载
     */
    public SearchFragmentMang(Context context) {
        this.mContext = context;
        // Measured once here, so a later switch between WiFi and mobile data does not change which
        // tabs preload.
        isWIFI = "WIFI".equals(PhoneInfo.getNetworkType2(mContext));// 判断是否为wifi，如果是，设置所有表页为预加载
        // The preferences file name and the key read from it are the same string; a missing value
        // falls back to "img".
        shared = mContext.getSharedPreferences(STR_SHARE_SHOW_TYPE_KEY,
            mContext.MODE_PRIVATE);
        viewShowTypeStr = shared.getString(STR_SHARE_SHOW_TYPE_KEY, "img");
    }

    public List<TabPagerItem> getData() {
        return data;
    }

    /**
     * 定义搜索条件
     *
     * @param keyword 关键字
     * @param type    搜索类型，0为商品，其他为公司
     */
    public void addParams(String keyword, String verticalProductFlag, int type) {
        this.keyword = keyword;
        this.verticalProductFlag = verticalProductFlag;
        this.searchType = type;
    }

    /**
     * 构造表页集合
     */
    public void addSearchTag() {// 定义表页内容
        data = new ArrayList<TabPagerItem>();


        if (searchType == 0) {
            addOffersFragment();
        } else {
            addCompanFragment();
        }

    }
    /**
     * Adds three company tabs in fixed order. Index 0 is marked current and always loads on create
     * with no delay, while indexes 1 and 2 load on create only when WiFi was detected.
     */
    public void addCompanFragment() {
        for (int i = 0; i <3; i++) {
            frag = SearchCompanyFragment.newInstance();
            SearchCompanyFragment offerFrag = (SearchCompanyFragment) frag;
            item = new TabPagerItem(mContext);

            if (i == 0) {
                offerFrag.setCurrent(true);
                offerFrag.setLoadOnCreate(true);
                offerFrag.setDelayLoadTime(0);
                offerFrag.setSortType("pop");
                offerFrag.setSortOrder(true);
                offerFrag.setSearchCompanyType(1);
                item.initTabPagerItem(null, "综合",
                    null, frag, false, false, true,
                    false);
            } else if (1 == i) {
                offerFrag.setLoadOnCreate(isWIFI);
                offerFrag.setSortType("pmSort");
                offerFrag.setSortOrder(true);
                offerFrag.setSearchCompanyType(2);
                item.initTabPagerItem(null, "诚信通年份",
                    null, frag, false, false, true, false);
            } else if (2 == i) {

                offerFrag.setLoadOnCreate(isWIFI);
                offerFrag.setSortType("distance");
                // The distance tab passes false to setSortOrder, where the other two tabs pass
                // true.
                offerFrag.setSortOrder(false);
                offerFrag.setSearchCompanyType(3);
                item.initTabPagerItem(null, "距离",
                    null, frag, false, false, false,
                    false);
            }
            offerFrag.setViewShowTypeStr(viewShowTypeStr);
            // keyword is whatever addParams stored last, so addParams must run before this method
            // or the fragments receive null.
            offerFrag.setKeyword(keyword);

            item.setSelectedBackground(R.drawable.white_background);
            item.setUnSelectedBackground(R.drawable.white_background);
            item.showBottomLine(true);
            // ARGB value giving fully opaque orange for the selected tab text.
            item.setSelectedTextColor(0xffff7300);

            data.add(item);
        }
    }

    /**
     * Same three-tab pattern as addCompanFragment but with SearchOffersFragment; offer fragments
     * also get the vertical-product flag and the show type, and tab 0 sets no delay time.
     */
    public void addOffersFragment() {
        for (int i = 0; i < 3; i++) {
            frag = SearchOffersFragment.newInstance();
            SearchOffersFragment offerFrag = (SearchOffersFragment) frag;
            item = new TabPagerItem(mContext);


            if (i == 0) {
                offerFrag.setCurrent(true);
                offerFrag.setLoadOnCreate(true);
                offerFrag.setSortType("pop");
                offerFrag.setSortOrder(true);
                offerFrag.setSearchOfferType(1);
                item.initTabPagerItem(null, "综合",
                    null, frag, false, false, true, false);
            } else if (1 == i) {
                offerFrag.setLoadOnCreate(isWIFI);
                offerFrag.setSortType("booked");
                offerFrag.setSortOrder(true);
                offerFrag.setSearchOfferType(2);
                item.initTabPagerItem(null, "销量",
                    null, frag, false, false, true, false);
            } else if (2 == i) {

                offerFrag.setLoadOnCreate(isWIFI);
                offerFrag.setSortType("price");
                offerFrag.setSortOrder(false);
                offerFrag.setSearchOfferType(3);
                // The price tab is the only one passing true to the first two booleans of
                // initTabPagerItem.
                item.initTabPagerItem(null, "价格",
                    null, frag, true, true, false, false);
            }
            offerFrag.setViewShowTypeStr(viewShowTypeStr);
            offerFrag.setKeyword(keyword);
            offerFrag.setVerticalProductFlag(verticalProductFlag);
            // The saved show-type string is passed twice, through setViewShowTypeStr and
            // setShowType.
            offerFrag.setShowType(viewShowTypeStr);
            item.setSelectedBackground(R.drawable.white_background);
            item.setUnSelectedBackground(R.drawable.white_background);
            item.showBottomLine(true);
            item.setSelectedTextColor(0xffff7300);

            data.add(item);
        }
    }
}
