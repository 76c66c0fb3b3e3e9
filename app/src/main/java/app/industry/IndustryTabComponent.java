/*
 * Builds a row of category tabs and a pager of feed pages from a JSON category list. createView
 * inflates the host layout and sets the tab layout, pager and container fields, and every later
 * step uses them. convertComponentData posts a TabDataPopulator to the main thread, which calls
 * populateTabs only while needsInit is true. populateTabs turns each entry of the "data" array
 * into a CTTabDO, stores the list in tabListData, sizes the pager, attaches the adapter, styles
 * every tab, selects the first tab and clears needsInit. The styling methods and onTabStateChange
 * all read the shared tabListData.
 */
package app.industry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.TabListLoader;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.guess.industry.common.IndustryTabPagerAdapter;
import com.alibaba.wireless.guess.industry.view.IndustryItemFragment;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;

public final class IndustryTabComponent extends TabListLoader implements View.OnClickListener {

    /**
     * Tab list shared by the styling methods. populateTabs replaces it on each run, and its tabs
     * stay null until a parse succeeds.
     */
    public CTTabListDO tabListData;

    /**
     * Tab bar height in pixels, from 32dp. At a density of 3 this is 96 px.
     */
    public final int tabLayoutHeight;

    /**
     * Starts true and is cleared only after the pager and tabs have been wired, so any failed or
     * skipped run leaves room for a later posted run to try again.
     */
    public boolean needsInit;

    public IndustryTabComponent(Context context) {
        super(context);
        this.tabLayoutHeight = DensityUtil2.dp2px(32.0F);
        this.needsInit = true;
    }

    @Override
    public Fragment getH5Fragment(String url) {
        // Returns null for any URL.
        return null;
    }

    @Override
    public Fragment getWeexFragment(String url) {
        return null;
    }

    @Override
    public CybertronFragment getCybertronFragment() {
        // Creates a new page fragment on each call, with its layout type and lazy flag passed as
        // string arguments.
        IndustryItemFragment fragment = new IndustryItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageLayoutType", "staggered");
        bundle.putString("isLazy", "true");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CTTabListDO convertComponentData(Object object) throws Exception {
        // The tabs are built later on the main thread, so the returned value is whatever
        // tabListData held when this call was made. On the first call that is null.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post( new TabDataPopulator(this,object) );

        return tabListData;
    }

    /**
     * Builds the tab list from the category JSON and sets up the pager and the tab layout.
     */
    public static void populateTabs(IndustryTabComponent owner, Object object) {
        String string;

        // The list object is replaced before the type check, so input that is not a String leaves
        // a list with null tabs and needsInit still true.
        owner.tabListData = new CTTabListDO();

        if (!(object instanceof String)) {

            return;
        }
        string = (String)object;

        List<CTTabDO> tabDOList = new ArrayList<>();

        try {
            JSONObject jsonObject = JSON.parseObject(string);
            // A missing data key stops here. A data value that is not an array gives a null jsonArray,
            // and the loop below then throws; the catch logs it and leaves the tabs unset.
            if (jsonObject == null || !jsonObject.containsKey("data")) {

                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject tabObject = jsonArray.getJSONObject(i);
                CTTabDO ctTabDO = new CTTabDO();
                ctTabDO.titleColor = "#DE000000";
                ctTabDO.selectedTitleColor = "#DE000000";
                ctTabDO.titleFontSize = 15;
                ctTabDO.selectedTitleFontSize = 16;
                // Missing keys give null fields on the tab, and they are kept as they are. Both
                // colors are the same, so a selected tab differs only by being bold and by its 16
                // size against 15.
                ctTabDO.url = tabObject.getString("feedPageUrl");
                ctTabDO.title = tabObject.getString("cateShowName");
                ctTabDO.resourceId = tabObject.getString("cateId");
                tabDOList.add(ctTabDO);
            }
        } catch (Exception e) {
            AppLog.errorThrowable("industryTabComponent","initTablayout parse error",e);

            return;
        }

        // Tabs are stored only after the whole array parsed, so a failure partway through never
        // leaves a partial list.
        owner.tabListData.tabs = tabDOList;

        FragmentManager fragmentManager = owner.getFragmentManager();
        // Without a fragment manager the tabs are kept but no pager is built, and needsInit stays
        // true.
        if (fragmentManager == null) {

            return;
        }
        try {
            // Sized before the adapter is set, so the pager gets its height before its first pages
            // are laid out.
            owner.adjustPagerHeight();

            owner.mAdapter = new IndustryTabPagerAdapter(fragmentManager);
            owner.mAdapter.setData(owner.tabListData.tabs);
            // This component is passed to the adapter as its fragment generator.
            owner.mAdapter.setFragmentGenerator(owner);

            owner.mViewPager.setAdapter(owner.mAdapter);
            owner.mViewPager.setOffscreenPageLimit(4);
            // The pager must have its adapter before the tab layout is tied to it, so that the
            // tabs can follow the adapter's pages.
            owner.mTabLayout.setupWithViewPager(owner.mViewPager);

            owner.mTabLayout.setOnTabSelectedListener(owner.new TabSelectionHandler());
            // Every tab is first styled as unselected, and only then is the first tab selected.
            owner.setTabListStyle(owner.tabListData);

            owner.mTabLayout.selectTab(0);

            owner.needsInit = false;

            return;
        } catch (Exception e) {    
            AppLog.errorThrowable("industryTabComponent","initTablayout error",e);

            return;
        }
    }

    public void adjustPagerHeight() {
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        // The stock indicator is hidden because each tab layout carries its own indicator view,
        // which setTabItemStyle shows and sizes.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabLayoutHeight(tabLayoutHeight);
        // Without a parent view the pager keeps its height from the layout.
        if (mParent == null || mParent.getView() == null) {

        } else {
            // Fills the screen below the tab bar, a 30dp strip and the status bar. For example, a
            // 2340 px screen at density 3 with a 72 px status bar gives 2340 - 96 - 90 - 72 = 2082
            // px.
            int height = DensityUtil2.getScreenHeight() - tabLayoutHeight - DensityUtil2.dp2px(30.0F) - DensityUtil2.getStatusBarHeight();
            layoutParams.height = height;
        }
    }

    @Override
    public int getTabResID() {
        return R.layout.industry_second_page_tab_layout;
    }

    @Override
    public String getIconUrl(boolean isSelected, CTTabDO ctTabDO) {
        // populateTabs never sets the icon fields, so for parsed tabs this returns null.
        return isSelected ? ctTabDO.iconSelected : ctTabDO.icon;
    }

    @Override
    public void onTabStateChange(int position, boolean isSelected) {
        super.onTabStateChange(position, isSelected);
        Tab dplTab = mTabLayout.getTabAt(position);
        if (dplTab == null) {

            return;
        }
        // Only the text view's selected state changes here, and it uses the layout that
        // setTabItemStyle put in place. A tab with no custom view yet is left alone.
        View layout = dplTab.getCustomView();
        CTTabDO ctDO = null;
        if (tabListData != null
                && tabListData.tabs != null
                && tabListData.tabs.size() > position) {
            ctDO = tabListData.tabs.get(position);
        }
        if (layout != null) {
            TextView tv = (TextView) layout.findViewById(R.id.live_tab_textview);
            tv.setSelected(isSelected);
        }
    }

    @Override
    public View createView() {
        // Inflated with no parent, so the caller must attach the returned view.
        mHost = LayoutInflater.from(mContext).inflate(R.layout.industry_second_page_tabs_host_layout, null);

        mTabLayout = mHost.findViewById(R.id.tab_layout);

        RelativeLayout tabHostLayout = mHost.findViewById(R.id.tabs_host_layout);

        mViewPager = mHost.findViewById(R.id.tabs_viewpager);

        mTopExtContainer = mHost.findViewById(R.id.ext_container_top);
        mRightFixedContainer = mHost.findViewById(R.id.right_fixed_item_container);
        // The right container is emptied first, so it holds only the "more" layout. That layout is
        // inflated against the tab layout for its layout params but is not attached to it.
        mRightFixedContainer.removeAllViews();
        View rightFixedView = LayoutInflater.from(mContext).inflate(R.layout.industry_second_page_tab_more_layout, mTabLayout, false);
        RelativeLayout rightFixedViewInner = rightFixedView.findViewById(R.id.more_container);
        mRightFixedContainer.addView(rightFixedView);

        // Clicks on the whole right container go to onClick.
        mRightFixedContainer.setOnClickListener(this);
        ImageView subTabsIcon = (ImageView) mRightFixedContainer.findViewById(R.id.live_tabs_more_icon);

        tabLayoutWrapper = mHost.findViewById(R.id.tab_layout_wrapper);
        LinearLayout tabLayoutRoot = mHost.findViewById(R.id.tab_layout_root);

        // Nested scrolling is turned off on the pager.
        mViewPager.setNestedScrollingEnabled(false);
        mTabLayout.setTabPaddingStart(0);
        mTabLayout.setTabPaddingEnd(0);
        return mHost;
    }

    @Override
    public void setTabHeight(CTTabListDO data) {
        mTabLayout.setTabLayoutHeight(tabLayoutHeight);
    }

    @Override
    public void setTabMode(CTTabListDO data) {
        mTabLayout.setTabMode(1);
    }

    @Override
    public void setTabListStyle(CTTabListDO data) {
        try {
            setTabHeight(data);
            setTabMode(data);
            mTabLayout.setTabGravity(0);
        } catch (Exception e) {
            AppLog.errorThrowable("industryTabComponent","setTabListStyle error",e);
        }
        // Every tab starts unselected. The loop needs data.tabs to be non-null, which holds when
        // populateTabs calls it.
        for (int i = 0; i < data.tabs.size(); i ++) {
            setTabItemStyle(i, false);
        }
    }

    @Override
    public void setTabItemStyle(int index, boolean isSelected) {
        // Reads the shared tabListData, not a passed list, so indexes must match the tabs that
        // populateTabs stored.
        if (tabListData == null || tabListData.tabs == null
                || index >= tabListData.tabs.size()) {

            return;
        }

        CTTabDO tabData = tabListData.tabs.get(index);
        Tab tab = mTabLayout.getTabAt(index);
        TabView tabView = mTabLayout.getTabViewByIndex(index);
        // Keeps the selected flag on the tab model in step with the styling below.
        tabListData.tabs.get(index).selected = isSelected;
        tabView.setBackgroundColor(0);
        View layout = tab.getCustomView();
        // The first call for a tab inflates its layout. Later calls reuse the view already set on
        // the tab.
        if (layout == null) {
            int id = getTabResID();
            if (id == 0) {

                return;
            }
            layout = LayoutInflater.from(mContext).inflate(id, tabView,false);
        }
        TextView tv = (TextView) layout.findViewById(R.id.live_tab_textview);

        if (tv == null) {

            return;
        }

        FrameLayout indicatorLayout = (FrameLayout) layout.findViewById(R.id.live_tab_indicator);
        // A bad color string makes parseColor throw. The error is logged and the layout is still
        // set on the tab below.
        try {
            tv.setVisibility(View.VISIBLE);
            tv.setText(tabData.title);
            if (isSelected) {
                indicatorLayout.setVisibility(View.VISIBLE);
                tv.setSelected(true);
                tv.setTypeface(null, Typeface.BOLD);
                tv.setTextSize(tabData.selectedTitleFontSize);
                tv.setTextColor(Color.parseColor(tabData.selectedTitleColor));

                ViewGroup.LayoutParams layoutParams = indicatorLayout.getLayoutParams();
                // The title is measured at text size 15, that value is converted from dp, and 8dp
                // is taken off. A measured 60 at density 3 gives 180 - 24 = 156 px.
                layoutParams.width = DensityUtil2.dp2px(getTextWidth(tabData.title)) - DensityUtil2.dp2px(8.0F);
            } else {
                indicatorLayout.setVisibility(View.INVISIBLE);
                tv.setSelected(false);
                tv.setTypeface(null, Typeface.NORMAL);
                tv.setTextSize(tabData.titleFontSize);
                tv.setTextColor(Color.parseColor(tabData.titleColor));
            }
        } catch (Exception e) {
            AppLog.errorThrowable("industryTabComponent","setTabItemStyle error",e);
        }
        tab.setCustomView(layout);
        if (!TextUtils.isEmpty(tabData.type)) {
            tab.setType(tabData.type);
        }
    }

    /**
     * Width of the text drawn with a text size of 15.
     */
    private int getTextWidth(String text) {
        // A new Paint with no typeface set, so the width ignores the bold style of a selected tab.
        Paint paint = new Paint();
        paint.setTextSize(15.0F);
        return (int) paint.measureText(text);
    }

    public void onClick(View view) {  }

    public void onDestroy() {
        super.onDestroy();
    }
}
