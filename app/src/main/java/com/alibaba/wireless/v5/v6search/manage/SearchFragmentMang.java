/*
 * Builds the tab list for a search page. addSearchTag picks three offer tabs or three company
 * tabs, each a TabPagerItem wrapping a newly created fragment with its label and styling. The
 * constructor samples the network type once, and that WIFI result later decides whether the second
 * and third company tabs load on create. getData returns null until addSearchTag has run.
 */
package com.alibaba.wireless.v5.v6search.manage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.search.fragment.SearchCompanyFragment;
import com.alibaba.wireless.v5.v6search.fragment.SearchBookedOfferFragment;
import com.alibaba.wireless.v5.v6search.fragment.SearchPopOfferFragment;
import com.alibaba.wireless.v5.v6search.fragment.SearchPriceOfferFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentMang {
	private static final String STR_SHARE_SHOW_TYPE_KEY = "TABPAGERBASEFRAGMENT_SHOW_TYPE";
    /**
     * Null until addSearchTag runs; each call replaces it with a new list of three tabs.
     */
    public List<TabPagerItem> data;
    /**
     * Scratch reference reassigned on every loop pass, so after a build it holds the last tab
     * created.
     */
    public TabPagerItem item ;
    private SharedPreferences shared = null;
    /**
     * Reassigned on every loop pass like item; after a build it references the third tab's
     * fragment.
     */
    public TabPagerBaseFragment frag = null;
    /**
     * Fixed at construction, so a later network change does not affect tabs built afterwards.
     */
    public boolean isWIFI = false;
    public Context mContext;
    private String verticalProductFlag;//垂直行业标识
    
    public SearchFragmentMang(Context context){
        mContext = context;
        // An exact comparison with "WIFI"; any other string, or null, gives false.
        isWIFI = "WIFI".equals(PhoneInfo.getNetworkType2(mContext)) ? true : false;
        shared = mContext.getSharedPreferences(STR_SHARE_SHOW_TYPE_KEY, Context.MODE_PRIVATE);

    }

    public List<TabPagerItem> getData() {
        return data;
    }

    /**
     * searchType 0 builds offer tabs; any other value, negative included, builds company tabs. The
     * previous list is discarded first.
     */
    public void addSearchTag(int searchType){
        data = new ArrayList<>();
        if (searchType==0) {
            addOffersFragment();
        }else{
            addCompanFragment();
        }
    }
    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }
    /**
     * All three tabs share SearchCompanyFragment and differ only in sort type, sort order, company
     * type and label. Only tab 0 is marked current and always loads on create. Tab 2 passes false
     * for sort order and for the seventh init flag.
     */
    public void addCompanFragment(){
        for (int i = 0; i < 3; i++) {
            frag = SearchCompanyFragment.newInstance();//重新赋值
            SearchCompanyFragment item2Fragment = (SearchCompanyFragment) frag;
            item = new TabPagerItem(mContext);

            // Only the first tab gets setCurrent(true) and an explicit zero load delay.
            if (i == 0) {
                item2Fragment.setCurrent(true);
                item2Fragment.setLoadOnCreate(true);
                item2Fragment.setDelayLoadTime(0);
                item2Fragment.setSortType("pop");
                item2Fragment.setSortOrder(true);
                item2Fragment.setSearchCompanyType(1);
                item.initTabPagerItem(null, "综合", null, frag, false, false, true, false);
            }
            else if (1 == i) {
                // True only when the constructor saw WIFI; otherwise this tab does not load on
                // create.
                item2Fragment.setLoadOnCreate(isWIFI ? true : false);
                item2Fragment.setSortType("pmSort");
                item2Fragment.setSortOrder(true);
                item2Fragment.setSearchCompanyType(2);
                item.initTabPagerItem(null, "诚信通年份", null, frag, false, false, true, false);
            }
            else if (2 == i) {
                item2Fragment.setLoadOnCreate(isWIFI ? true : false);
                item2Fragment.setSortType("distance");
                item2Fragment.setSortOrder(false);
                item2Fragment.setSearchCompanyType(3);
                item.initTabPagerItem(null, "距离", null, frag, false, false, false, false);
            }
            // These style calls apply to every company tab alike, after the per-index setup.
            item.setSelectedBackground(R.drawable.white_background);
            item.setUnSelectedBackground(R.drawable.white_background);
            item.showBottomLine(true);
            item.setSelectedTextColor(0xFFFF7300);

            data.add(item);
        }
    }

    /**
     * Each offer tab gets its own fragment class rather than one configured class. Only the price
     * tab sets sort order false and passes true for the fifth and sixth init flags and false for
     * the seventh.
     */
    public void addOffersFragment(){
        for (int i = 0; i < 3; i++) {
            item = new TabPagerItem(mContext);
            if (i == 0) {
                frag = new SearchPopOfferFragment();
                item.initTabPagerItem(null, "综合", null, frag, false, false, true, false);
            }
            else if (1 == i) {
                frag = new SearchBookedOfferFragment();
                item.initTabPagerItem(null, "成交额", null, frag, false, false, true, false);
            }
            else if (2 == i) {
                frag = new SearchPriceOfferFragment();
                frag.setSortOrder(false);
                item.initTabPagerItem(null, "价格", null, frag, true, true, false, false);
            }
            item.setSelectedBackground(0);// 取消垂直型切换空白处背景
            item.setUnSelectedBackground(0);
            item.showBottomLine(false);
            item.setSelectedTextColor(0xFFFF7300);
            // Unlike the company tabs, offer tabs also turn off the old line and use no background
            // resource.
            item.isShowOldLine(false);
            data.add(item);
        }
    }
	
}
