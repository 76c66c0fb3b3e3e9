/*
 * Builds a tab strip and a ViewPager from a JSON string. convertComponentData posts the parsing to
 * the main thread. There, initTablayout turns each element of the "data" array into a tab model,
 * attaches a pager adapter and styles every tab. setTabItemStyle draws each tab's custom view,
 * with a bold, larger title and a sized indicator when the tab is selected and a plain title
 * otherwise. mData is the shared tab list that the styling and selection callbacks read, and
 * loadTab stops further setups once one has fully succeeded.
 */
package com.alibaba.wireless.guess.industry.component;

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
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.guess.industry.common.PlusVipPagerAdapter;
import com.alibaba.wireless.guess.industry.view.IndustryItemFragment;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;

public class IndustryTabComponent extends CTTabComponent implements View.OnClickListener {
    private static final String TAG = "industryTabComponent";

    private CTTabDO mCurrentCtTabDO;
    private CTTabListDO mData;
    private RelativeLayout mMoreContainer;
    private ImageView moreIcon;
    /**
     * Converted to pixels once, when the object is built. It is used both as the tab bar height
     * and as an amount subtracted from the pager height.
     */
    private int tabBarHeight = DisplayUtil.dipToPixel(32);

    private LinearLayout tab_layout_root;

    private RelativeLayout tabsHostLayoutRoot;
    public IndustryTabComponent(Context context) {
        super(context);
    }

    @Override
    protected int getTabResID() {
        return R.layout.industry_second_page_tab_layout;
    }

    @Override
    protected View createView() {
        mHost = LayoutInflater.from(mContext).inflate(R.layout.industry_second_page_tabs_host_layout, null);
        mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
        tabsHostLayoutRoot=(RelativeLayout) mHost.findViewById(R.id.tabs_host_layout);
        mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);
        mTopExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container_top);
        mRightFixedContainer = (FrameLayout) mHost.findViewById(R.id.right_fixed_item_container);
        // Cleared first so that the inflated "more" view is the only child of the right fixed
        // container.
        mRightFixedContainer.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.industry_second_page_tab_more_layout, mTabLayout, false);
        mMoreContainer = (RelativeLayout) view.findViewById(R.id.more_container);
        mRightFixedContainer.addView(view);
        mRightFixedContainer.setOnClickListener(this);
        moreIcon = mRightFixedContainer.findViewById(R.id.live_tabs_more_icon);

        tabLayoutWrapper = (LinearLayout) mHost.findViewById(R.id.tab_layout_wrapper);
        tab_layout_root =  (LinearLayout) mHost.findViewById(R.id.tab_layout_root);
        mViewPager.setNestedScrollingEnabled(false);
        mTabLayout.setTabPaddingStart(0);
        mTabLayout.setTabPaddingEnd(0);
        return mHost;
    }

    @Override
    public CTTabListDO convertComponentData(Object data) {
        // The parse runs later on the main thread, so this call returns mData as it is now: null
        // on the first call, or the result of an earlier setup.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable runs, so runnables queued after a successful
                // setup do nothing.
                if(loadTab){
                    initTablayout(data);
                }
            }
        });
        return mData;
    }

    private boolean loadTab = true;
    private void initTablayout(Object data) {
        // mData is replaced before the input is checked. Non-string or malformed input therefore
        // leaves it with null tabs, and setTabItemStyle then returns early.
        mData = new CTTabListDO();

        if (!(data instanceof String)) {
            return;
        }
        String response = (String)data;
        ArrayList<CTTabDO> list = new ArrayList<>();
        try {
            JSONObject dataObject = JSONObject.parseObject(response);
            if(dataObject == null || !dataObject.containsKey("data")){
                return;
            }
            JSONArray dataArray = dataObject.getJSONArray("data");
            for(int i=0;i<dataArray.size();i++){
                JSONObject tabObject = dataArray.getJSONObject(i);
                CTTabDO ctTabDO = new CTTabDO();
                // Every tab gets the same colors and sizes: 15 when unselected and 16 when
                // selected. Only url, title and resourceId come from the JSON.
                ctTabDO.titleColor = "#DE000000";
                ctTabDO.selectedTitleColor = "#DE000000";
                ctTabDO.titleFontSize = 15;
                ctTabDO.selectedTitleFontSize = 16;
                ctTabDO.url = tabObject.getString("feedPageUrl");
                ctTabDO.title = tabObject.getString("cateShowName");
                ctTabDO.resourceId = tabObject.getString("cateId");
                list.add(ctTabDO);
            }
        } catch (Exception e) {
            // The list is assigned only after the loop, so one bad element discards every tab
            // parsed before it.
            Log.e(TAG, "initTablayout parse error", e);
            return;
        }
        mData.tabs = list;
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            // In this case mData keeps its tabs but no adapter is set, and loadTab stays true so
            // that a later call can retry.
            return;
        }
        try {
            //重新设置viewpager高度
            setViewpagerHeight();
            mAdapter = new PlusVipPagerAdapter(fm);
            mAdapter.setData(mData.tabs);
            mAdapter.setFragmentGenerator(this);
            mViewPager.setAdapter(mAdapter);
            // Keeps up to four pages on each side of the current page alive.
            mViewPager.setOffscreenPageLimit(4);
            mTabLayout.setupWithViewPager(mViewPager);

            mTabLayout.setOnTabSelectedListener(new PickTabSelectedListener());

            // Styles every tab as unselected before selectTab(0) marks the first page.
            setTabListStyle(mData);
            //默认首个页面展示
            mTabLayout.selectTab(0);
            // Set only after every step above succeeded. An exception leaves the flag true so that
            // the setup can run again.
            loadTab=false;
        } catch (Exception e) {
            Log.e(TAG, "initTablayout error", e);
        }
    }


    @Override
    protected void setTabListStyle(CTTabListDO data) {

        try {
            //设置tab item 的高度
            setTabHeight(data);

            //设置是否固定宽度
            setTabMode(data);
            mTabLayout.setTabGravity(0);

        } catch (Exception e) {
            Log.e(TAG, "setTabListStyle error", e);
        }

        // Each tab begins in the unselected style.
        for (int index = 0; index < data.tabs.size(); index++) {
            setTabItemStyle(index, false);
        }
    }

    @Override
    protected void setTabItemStyle(final int index, final boolean selected) {

        // Guards against a missing list or an index beyond the tab count. A negative index is not
        // checked.
        if (mData == null || mData.tabs == null || index >= mData.tabs.size()) {
            return;
        }
        final CTTabDO tabDO = mData.tabs.get(index);
        Tab tabAtData = mTabLayout.getTabAt(index);

        TabView tabAt = mTabLayout.getTabViewByIndex(index);
        // Records the selection on the model as well as on the view.
        mData.tabs.get(index).selected = selected;
        tabAt.setBackgroundColor(Color.TRANSPARENT);
        View customView = tabAtData.getCustomView();
        // An existing custom view is restyled and reused. Otherwise one is inflated from
        // getTabResID, which is never 0 in this class.
        if (customView == null) {
            if (getTabResID() == 0) {
                return;
            }
            customView = LayoutInflater.from(mContext).inflate(getTabResID(), tabAt, false);
        }
        TextView textView = customView.findViewById(R.id.live_tab_textview);
        //textView 为空返回
        if (textView == null){
            return;
        }
        final FrameLayout liveTabIndicator =  (FrameLayout) customView.findViewById(R.id.live_tab_indicator);
        try {
            textView.setVisibility(View.VISIBLE);
            textView.setText(tabDO.title);

            if (selected) {
                liveTabIndicator.setVisibility(View.VISIBLE);
                textView.setSelected(true);
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextSize(tabDO.selectedTitleFontSize);
                textView.setTextColor(Color.parseColor(tabDO.selectedTitleColor));
                // Width is the title's measured width, treated as dp, minus 8dp. For example, a
                // measured width of 60 at density 2 gives 120 - 16 = 104 px. The unselected branch
                // does not reset this width.
                liveTabIndicator.getLayoutParams().width = DisplayUtil.dipToPixel(getTextWidth(tabDO.title)) - DisplayUtil.dipToPixel(8);
            } else {
                liveTabIndicator.setVisibility(View.INVISIBLE);
                textView.setSelected(false);
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextSize(tabDO.titleFontSize);
                textView.setTextColor(Color.parseColor(tabDO.titleColor));
            }
        } catch (Exception e) {
            // A bad color string is only logged, and the custom view is still attached below.
            Log.e(TAG, "setTabItemStyle error", e);
        }
        tabAtData.setCustomView(customView);

        if (!TextUtils.isEmpty(tabDO.type)) {
            // The tag is set only when the model carries a type. The JSON parse above never fills
            // it.
            tabAtData.setTag(tabDO.type);
        }
    }

    /**
     * Measures with a fresh Paint whose text size is 15 raw units, independent of the TextView's
     * real size. The result is cast down to an int.
     */
    private int getTextWidth(String content)
    {
        Paint paint = new Paint();
        paint.setTextSize(15);
        return (int)paint.measureText(content);
    }


    /**
     * 修改viewpager高度
     */
    private void setViewpagerHeight() {
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        // A zero height hides the layout's own indicator, because each tab draws its own
        // live_tab_indicator.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabLayoutHeight(tabBarHeight);

        if (mParent != null && mParent.getView() !=null) {
            // The height is only changed when the parent fragment has a view. It is the screen
            // height minus the tab bar, 30dp and the status bar. At density 3 with a 2000 px
            // screen and a 72 px status bar this gives 2000 - 96 - 90 - 72 = 1742 px.
            layoutParams.height = DisplayUtil.getScreenHeight()-tabBarHeight-DisplayUtil.dipToPixel(30)-DisplayUtil.getStatusBarHeight();
        }
    }


    @Override
    protected void onTabStateChange(int index, boolean selected) {
        super.onTabStateChange(index, selected);
        Tab tab = mTabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        View customView = tab.getCustomView();
        if (mData != null && mData.tabs != null && mData.tabs.size() > index) {
            mCurrentCtTabDO = mData.tabs.get(index);
        }
        if (customView != null) {
            View imageLineView = customView.findViewById(R.id.live_tab_textview);
            imageLineView.setSelected(selected);

        }
    }

    @Override
    protected String getIconUrl(boolean selected, CTTabDO ctTabDO) {
        // Picks the selected or normal icon URL from the tab model.
        return selected ? ctTabDO.iconSelected : ctTabDO.icon;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public Fragment getWeexFragment(String url) {

        return null;
    }

    @Override
    public CybertronFragment getCybertronFragment() {
        // Each call creates a new fragment whose arguments request a staggered layout and lazy
        // loading.
        IndustryItemFragment industryItemFragment = new IndustryItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageLayoutType","staggered");
        bundle.putString("isLazy","true");
        industryItemFragment.setArguments(bundle);
        return industryItemFragment;
    }

    @Override
    public Fragment getH5Fragment(String url) {
        // Gives no H5 page.
        return null;
    }

    @Override
    protected void setTabHeight(CTTabListDO data) {
        // Uses the fixed 32dp bar height and ignores the data passed in.
        mTabLayout.setTabLayoutHeight(tabBarHeight);
    }

    @Override
    protected void setTabMode(CTTabListDO data) {
        // The mode is fixed no matter what data is passed in.
        mTabLayout.setTabMode(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
