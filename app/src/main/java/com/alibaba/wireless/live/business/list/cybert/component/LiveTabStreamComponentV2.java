/*
 * Runs a tab bar over a ViewPager of live-list pages: createView builds the views, onDataChange
 * restyles the tabs from server config, builds the pager adapter and picks the first tab, and
 * setTabItemStyle draws each tab. A tab change goes through onTabStateChange to dealSelectedTab,
 * which turns the "today recommend" look on or off. That look is a translucent dark bar that
 * darkens as the list scrolls, a taller pager and hidden top cards. A "more" button opens a bottom
 * dialog listing the tabs, and a horizontal filter row reloads the current page.
 * setTodayRecommendedPage must be called before createView, and events registered in createView
 * are unregistered in onDestroy.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.live.business.list.LiveListActivity;
import com.alibaba.wireless.live.business.list.LiveListFrag;
import com.alibaba.wireless.live.business.list.LiveListH5Fragment;
import com.alibaba.wireless.live.business.list.LiveListWeexFragment;
import com.alibaba.wireless.live.business.list.MroLiveListFragment;
import com.alibaba.wireless.live.business.list.RecommendListFragment;
import com.alibaba.wireless.live.business.list.cybert.LiveListContent;
import com.alibaba.wireless.live.business.list.cybert.component.data.StaticPromotionConfigBean;
import com.alibaba.wireless.live.business.list.cybert.component.filter.FilterAdapter;
import com.alibaba.wireless.live.business.list.cybert.component.filter.FilterBean;
import com.alibaba.wireless.categoryplus.component.filter.FilterItemDecoration;
import com.alibaba.wireless.live.business.list.tab.adapt.RecommendDataBindingManager;
import com.alibaba.wireless.live.business.list.widget.ChildViewPager;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.util.ColorUtil;
import com.alibaba.wireless.livecore.dinamicx.assist.follow.BannerContainer;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.RedDot;
import com.alibaba.wireless.widget.view.recyclerview.HorizontalRecyclerView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import de.greenrobot.event.EventBus;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveTabStreamComponentV2 extends CTTabComponent implements View.OnClickListener, LiveEventCenter.IEventObserver {

    /**
     * Horizontal filter row under the tabs; setTabItemStyle shows it only for a selected tab whose
     * items are a JSONArray.
     */
    private HorizontalRecyclerView filterRv;
    private FilterAdapter filterAdapter;
    /**
     * Copied into the Cybertron page arguments as "isMro", and only when true.
     */
    private boolean isMro;

    @Override
    protected int getTabResID() {
         // Layout inflated as a tab's custom view when the tab has none; setTabItemStyle and
         // setTodayRecommendTabTextColor stop early if this is 0.
         return R.layout.live_list_tab_layout;
    }

    /**
     * Passed to every Cybertron page as the "isRecommend" argument, so it must be set before
     * onDataChange builds the adapter.
     */
    private boolean isRecommend;

    private ImageView moreIcon;
    /**
     * Outer list supplied by the host; event 5051 scrolls it down by 600 pixels.
     */
    private RecyclerView mContainerRecyclerView;
    /**
     * Created on the first "more" click and reused afterwards; onDestroy drops the reference.
     */
    private LiveTabBottomDialog bottomDialog;

    /**
     * Height given to the tab bar by setViewpagerHeight and subtracted from the pager height
     * there; createView lowers it to 13dp in skip-page mode, so the mode must be set before
     * createView.
     */
    private int tabBarHeight = DisplayUtil.dipToPixel(80);

    public LiveTabStreamComponentV2(Context context) {
        super(context);
    }

    private LinearLayout tab_layout_root;
    private RelativeLayout tabsHostLayoutRoot;


    @Override
    protected View createView() {
        // Inflated without a parent, so the host component attaches this view itself.
        mHost = LayoutInflater.from(mContext).inflate(R.layout.live_list_tabs_host_layout_v2, null);

        mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
        tabsHostLayoutRoot = (RelativeLayout) mHost.findViewById(R.id.tabs_host_layout);

        mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);

        filterRv = mHost.findViewById(R.id.ext_rv);
        filterRv.addItemDecoration(new FilterItemDecoration());
        filterAdapter = new FilterAdapter(mContext);
        // A filter tap reloads only the current page, and only when it is a LiveListContent; it
        // then logs the item's url, title and resourceId as a click.
        filterAdapter.setItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FilterBean itemInfo, int nestedPosition) {
                if (itemInfo != null && mAdapter != null
                        && mAdapter.getCurrentFragment() instanceof LiveListContent) {
                    ((LiveListContent) mAdapter.getCurrentFragment()).reload(itemInfo.url);
                    Map<String, String> ut = new HashMap<>();
                    ut.put("url", itemInfo.url);
                    ut.put("title", itemInfo.title);
                    ut.put("resourceId", itemInfo.resourceId);
                    DataTrack.getInstance().viewClick("", "SubPageItem_Click", ut);
                }

            }
        });
        filterRv.setAdapter(filterAdapter);

        mTopExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container_top);
        mRightFixedContainer = (FrameLayout) mHost.findViewById(R.id.right_fixed_item_container);
        // Cleared first so repeated createView calls never stack more than one "more" button.
        mRightFixedContainer.removeAllViews();
        View tabMore = LayoutInflater.from(mContext).inflate(R.layout.live_list_tab_more_layout_v2, mTabLayout, false);

        // Skip-page mode gets no "more" button and a 13dp bar in place of 80dp; the container
        // still receives the click listener.
        if (!secondRecommendSkipPage){
            mRightFixedContainer.addView(tabMore);
        }else{
            tabBarHeight = DisplayUtil.dipToPixel(13);
        }

        mRightFixedContainer.setOnClickListener(this);
        moreIcon = (ImageView) mRightFixedContainer.findViewById(R.id.live_tabs_more_icon);

        tabLayoutWrapper = (LinearLayout) mHost.findViewById(R.id.tab_layout_wrapper);
        tab_layout_root = (LinearLayout) mHost.findViewById(R.id.tab_layout_root);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Stops the pager from taking part in nested scrolling (API 21 and up), which leaves
            // the inner lists to scroll on their own.
            mViewPager.setNestedScrollingEnabled(false);
        }

        mTabLayout.setTabPaddingStart(0);
        mTabLayout.setTabPaddingEnd(0);

        // Registers for InteractiveEvent delivery to onEvent; onDestroy undoes this.
        LiveEventCenter.getDefault().register(this);

        return mHost;
    }

    @Override
    protected void setTabListStyle(CTTabListDO tabList) {
        // The setters run in order and share one try, so an exception in one skips the rest while
        // the per-tab styling below still runs.
        try {
            setTabBackground(tabList);
            setTabHeight(tabList);
            setTabBottomLineStyle(tabList);
            setTabMode(tabList);
            setTabGravity(tabList);
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Every tab is first drawn unselected; the later selectTab in onDataChange restyles the
        // chosen one.
        for (int i = 0; i < tabList.tabs.size(); i++) {
            setTabItemStyle(i, false);

        }
    }

    @Override
    public void onClick(View v) {
        // Nothing to list before data has arrived.
        if (mData == null || mData.tabs == null) {
            return;
        }
        setTabMoreIconStyle(false);
        if (bottomDialog == null) {
            bottomDialog = new LiveTabBottomDialog();
        } else if (bottomDialog.isAdded()) {
            return;
        }
        initBottomDialog();

        try {
            // If show throws (for example after the fragment state is saved), a short toast is
            // posted to the main thread.
            bottomDialog.show(getFragmentManager(), "LiveTabMoreBottomDialog");
        } catch (Exception e) {
            e.printStackTrace();
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "唤起分类失败", Toast.LENGTH_SHORT).show();
                    setTabMoreIconStyle(true);
                }
            });

        }

        UTLog.pageButtonClick("Live_LiveListTabMoreClick");
    }


    private void initBottomDialog() {
        if (bottomDialog == null) {
            return;
        }
        // The dialog gets a copy of the tab list, so changes it makes to the list do not reach
        // mData.tabs.
        List<CTTabDO> data = new ArrayList<>(mData.tabs);
        bottomDialog.setData(data);
        bottomDialog.setItemClickListener(new LiveTabBottomDialog.ItemClickListener() {
            @Override
            public void onItemClick(Object o) {
                if (o instanceof CTTabDO) {
                    String clickedTabName = ((CTTabDO) o).title;
                    // Tabs are matched by title, and the first match wins, so with duplicate
                    // titles the earlier tab is selected.
                    for (int i = 0; i < mData.tabs.size(); i++) {
                        if (mData.tabs.get(i).title.equals(clickedTabName)) {
                            mTabLayout.selectTab(i);
                            break;
                        }
                    }
                    setTabMoreIconStyle(true);
                    bottomDialog.dismiss();
                }


            }
        });

        // Dismissal, by item tap or otherwise, removes the fragment with commitAllowingStateLoss,
        // so a later show can add it again.
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setTabMoreIconStyle(true);
                getFragmentManager().beginTransaction().remove(bottomDialog).commitAllowingStateLoss();
            }
        });

    }



    /**
     * The tab passed to the latest onTabStateChange call, selected or not; isTodayRecommend and
     * dealCurrentRecommendData read it.
     */
    private CTTabDO mCurrentCtTabDO;
    @Override
    protected void onTabStateChange(int position, boolean selected) {
        super.onTabStateChange(position, selected);

        Tab tab = mTabLayout.getTabAt(position);
        if (tab == null) {
            return;
        }
        View v = tab.getCustomView();

        // Runs before mCurrentCtTabDO is updated, so the check inside compares this tab with the
        // tab recorded by the previous call.
        todayRecommendScrollToTop(mData.tabs.get(position));
        // Assumes position is a valid index in mData.tabs.
        mCurrentCtTabDO = mData.tabs.get(position);

        if (v != null ) {
            RedDot redDot = (RedDot) v.findViewById(R.id.live_tab_red_dot);
            if (selected) {
                // Selecting a tab clears its red-dot flag in the data, so later restyles by
                // setTabItemStyle keep the dot hidden.
                mCurrentCtTabDO.isRedPoint = false;
                if (redDot != null) {
                    redDot.setNum(0, false);
                }
            }
            v.findViewById(R.id.live_tab_textview).setSelected(selected);

        }

        // Selecting the tab whose resourceId is "follow" triggers LiveBusiness.updateTabRedPoint.
        if (TextUtils.equals(mCurrentCtTabDO.resourceId, "follow") && selected) {
            LiveBusiness.updateTabRedPoint();
        }

        if(selected){
            dealSelectedTab();

            if (isTodayRecommend()) {
                LiveEventCenter.getDefault().post(new InteractiveEvent(5053, "selected"));
            }

        }else if (isTodayRecommend()) {
            LiveEventCenter.getDefault().post(new InteractiveEvent(5053, "unSelected"));
            for (int i = 0; i < mData.tabs.size(); i++) {
                setTabItemStyle(i, false);

            }
        }
    }

    // 推荐时锁定到第一屏
    private void todayRecommendScrollToTop(CTTabDO selectedTab) {
        // Acts only when moving onto a today-recommend tab from a tab that is not one; it scrolls
        // the current list to the top and resets its totalDy.
        if (!(selectedTab.isTodayRecommend && !isTodayRecommend())) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        Fragment fragment = mAdapter.getCurrentFragment();
        if (!(fragment instanceof LiveListContent)) {
            return;
        }
        LiveListContent listContent = (LiveListContent) fragment;
        RecyclerView recyclerView = listContent.getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        listContent.totalDy = 0;
    }

    @Override
    public void onDataLoaded() {
        //如果是跳页面，就立刻把adapter设置null
        if (secondRecommendSkipPage){
            // In skip-page mode the adapter is cleared before the base class handles the loaded
            // data.
            mAdapter = null;
        }
        super.onDataLoaded();
    }

    private void resetTabWithoutRecommend() {
        // Restores the normal background color from mData on the tab bar and the right container,
        // undoing the gradient set for today recommend.
        setTabBackground(mData);
    }

    private boolean isTodayRecommend() {
        if (mCurrentCtTabDO == null) {
            return false;
        }
        return mCurrentCtTabDO.isTodayRecommend;
    }

    /**
     * True while the pager carries the extra 36dp added for today recommend; it keeps the add and
     * the remove paired.
     */
    private boolean needChangePagerHeight;

    private void toTopViewPager() {
        // Entering today recommend the first time adds 36dp to the pager height, drops its top
        // margin to 0 and tints the "more" icon white.
        if (isTodayRecommend() && !needChangePagerHeight) {
            ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
            if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
                return;
            }

            changeViewPagerHeight(true);

            ((RelativeLayout.LayoutParams) layoutParams).topMargin = DisplayUtil.dipToPixel(0);
            needChangePagerHeight = true;
            if (moreIcon != null) {
                moreIcon.setImageTintList(ContextCompat.getColorStateList(mContext, R.color.white));

            }

        }else if(!isTodayRecommend()){

            ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
            if (!(layoutParams instanceof RelativeLayout.LayoutParams)){
                return;
            }

            if (needChangePagerHeight){
                changeViewPagerHeight(false);
            }

            if (secondRecommendSkipPage){
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = DisplayUtil.dipToPixel(48);
            }else{
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = DisplayUtil.dipToPixel(36);
            }

            needChangePagerHeight = false;
            if (moreIcon != null) {
                moreIcon.setImageTintList(null);

            }

        }
    }

    /**
     * Order matters: the plain background is set first so gradientTabLayout can replace it when
     * the selected tab is today recommend.
     */
    private void dealSelectedTab(){
        resetTabWithoutRecommend();

        toTopViewPager();

        gradientTabLayout();

        divideRecommendCards();
    }


    private void divideRecommendCards() {
        if (isTodayRecommend()) {
            hideOrShowRecommendCards(true);
        } else {
            hideOrShowRecommendCards(false);
        }
    }

    /**
     * Starts the bar at alpha 20 (#14000000) and turns tab titles white.
     */
    private void gradientTabLayout() {
        if (!isTodayRecommend()) {
            return;
        }
        mTabLayout.setBackgroundColor(getGradientColor(20));


        setDayRecommendTabColor();
        // Only a LiveListContent page gets the listener. The scroll listener is installed only
        // once per fragment.
        Fragment current = mAdapter == null ? null : mAdapter.getCurrentFragment();
        if (!(current instanceof LiveListContent)) {
            return;
        }
        LiveListContent fragment = (LiveListContent) current;

        if (fragment.mScrollListener != null) {
            return;
        }
        // alpha = 20 + fakeDy / 3. For fakeDy 300 the tab bar gets alpha 120 (#78000000) and the
        // right container 150. Beyond fakeDy 707 alpha exceeds 255 and the callback returns,
        // leaving the last color.
        fragment.setScrollListener(new LiveListContent.IRecyclerScrollListener() {
            @Override
            public void onScrollCallback(int fakeDy, boolean slideUp) {
                int fakeCoefficient = 3;
                int alpha = 20 + fakeDy / fakeCoefficient;
                if (alpha > 255) {
                    return;
                }
                // The listener stays on the fragment after the user leaves today recommend, so
                // this check makes it do nothing then.
                if (!isTodayRecommend()) {
                    return;
                }
                mTabLayout.setBackgroundColor(getGradientColor(alpha));
                gradientRightMoreBackground(alpha);

            }
        });

    }

    /**
     * Builds a black color with the given alpha, for example 20 gives "14" and so #14000000.
     * Values outside 0 to 255 do not give two hex digits, parseColor throws, and 0 is returned.
     */
    private int getGradientColor(int fakeDistance) {
        String hexStr = Integer.toHexString(fakeDistance);
        if (hexStr.length() == 1) {
            hexStr = "0" + hexStr;
        }
        String colorStr = "#" + hexStr + "000000";

        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void gradientRightMoreBackground(int alpha) {
        // Makes the right container 30 steps of alpha darker than the bar, capped at 255: alpha
        // 120 gives 150 and 240 gives 255.
        if ((alpha + 30) >= 255) {
            alpha = 255;
        } else {
            alpha = alpha + 30;
        }
        mRightFixedContainer.setBackgroundColor(getGradientColor(alpha));
    }

    /**
     * Reads the string's bytes in the default charset as one positive number and prints it in base
     * 16, so "AB" gives "4142". Leading zero digits are not kept.
     */
    public static String str2HexStr(String str0) {
        byte[] bytes = str0.getBytes();
        BigInteger bi = new BigInteger(1, bytes);
        return bi.toString(16); //按照16进制恢复回去
    }


    @Override
    public Fragment getWeexFragment(String url) {
        // Called through the fragment generator that onDataChange passes to the pager adapter; the
        // two methods below are used the same way.
        return LiveListWeexFragment.createWeexFragment(url);
    }


    @Override
    public CybertronFragment getCybertronFragment() {
        LiveListContent content = new LiveListContent();

        Bundle bundle = new Bundle();
        // These arguments are stored as strings, except isMro and isRecommend which are booleans.
        bundle.putString("pageLayoutType", "staggered");
        bundle.putString("isLazy", "true");
        if (isMro) {
            bundle.putBoolean("isMro", true);
        }
        bundle.putBoolean("isRecommend", isRecommend);
        bundle.putString("autoPlayVideo", "true");
        content.setArguments(bundle);
        return content;

    }

    @Override
    public Fragment getH5Fragment(String url) {
        LiveListH5Fragment h5Fragment = LiveListH5Fragment.newInstance(url, true);
        h5Fragment.setEnablePaddingTop(false);
        return h5Fragment;
    }

    @Override
    protected void setTabBackground(CTTabListDO tabList) {
        // Returns when the views do not exist yet, that is before createView.
        if (mRightFixedContainer == null || mTabLayout == null) {
            return;
        }

        // Colors are parsed from the RGBA string in the tab list's backgroundColor.
        mRightFixedContainer.setBackgroundColor(ColorUtil.parseRGBAColor(tabList.backgroundColor));
        mTabLayout.setBackgroundColor(ColorUtil.parseRGBAColor(tabList.backgroundColor));
    }

    @Override
    protected void setTabHeight(CTTabListDO tabList) {
        // 48dp in skip-page mode and 42dp otherwise; called from setTabListStyle after
        // setViewpagerHeight, so it replaces the tabBarHeight set there.
        if (secondRecommendSkipPage){
            mTabLayout.setTabLayoutHeight(DisplayUtil.dipToPixel(48));
        }else{
            mTabLayout.setTabLayoutHeight(DisplayUtil.dipToPixel(42));
        }

    }

    @Override
    protected void setTabBottomLineStyle(CTTabListDO tabList) {
        if (tabList != null) {
            //0 to hide; bottomLineHeight:valid height;
            tabList.bottomLineHeight = tabList.isShowBottomLine ? tabList.bottomLineHeight : 0;
            mTabLayout.setSelectedTabIndicatorHeight(DisplayUtil.dipToPixel(tabList.bottomLineHeight));
            mTabLayout.setSelectedTabIndicatorColor(ColorUtil.parseRGBAColor(tabList.bottomLineColor));
        }
    }

    @Override
    protected void setTabMode(CTTabListDO tabList) {
        mTabLayout.setTabMode(0);
    }


    @Override
    public void bindData(Object data) {
        super.bindData(data);

    }

    @Override
    protected void onDataChange() {
        // The adapter needs a FragmentManager, and without one no pager is built.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (mData == null || mData.tabs == null) {
            return;
        }

        int selectedIndex = 0;

        try {
            String tabTitleColor = "#999999";
            String tabSelectedTitleColor = "#000000";


            if (secondRecommendSkipPage){
                // Skip-page colors: selected titles are #FF4000, unless there is one tab, which
                // stays #222222 like the unselected ones.
                tabSelectedTitleColor = (mData.tabs.size() == 1) ?"#222222" : "#FF4000";
                tabTitleColor =  "#222222";

                for (int i = 0; i < mData.tabs.size(); i++) {
                    // Every tab gets the resourceId given to setTodayRecommendedPage, and the
                    // shared RecommendDataBindingManager theme is set to "skip_page".
                    mData.tabs.get(i).resourceId = recommendSkipResourceId;
                    RecommendDataBindingManager.THEME_SKIP_SCREND_PAGE = "skip_page";

                    if (!TextUtils.isEmpty(mData.tabs.get(i).url)) {
                        // A "type" query parameter in the tab URL replaces the tab's type;
                        // setViewpagerHeight and setTabItemStyle later read it.
                        String tabType = Uri.parse(mData.tabs.get(i).url).getQueryParameter("type");
                        if (!TextUtils.isEmpty(tabType)) {
                            mData.tabs.get(i).type = tabType;
                        }
                    }
                }

            }else{
                RecommendDataBindingManager.THEME_SKIP_SCREND_PAGE ="";
            }

            JSONObject cfg = mData.staticPromotionConfig;
            int tabTitleFont = 16;
            int tabSelectedTitleFont = 16;
            if (cfg != null) {
                StaticPromotionConfigBean staticPromotionConfigBean =
                        JSONObject.parseObject(mData.staticPromotionConfig.toJSONString(), StaticPromotionConfigBean.class);
                // For each value the new-user variant wins when the user is new and it is
                // non-empty; otherwise the general value is used if non-empty; otherwise the
                // default above stays.
                if (LiveListActivity.isNewUser && !TextUtils.isEmpty(staticPromotionConfigBean.new_tabTitleColor)) {
                    tabTitleColor = staticPromotionConfigBean.new_tabTitleColor;
                } else if (!TextUtils.isEmpty(staticPromotionConfigBean.tabTitleColor)) {
                    tabTitleColor = staticPromotionConfigBean.tabTitleColor;
                }

                if (LiveListActivity.isNewUser && !TextUtils.isEmpty(staticPromotionConfigBean.new_tabTitleSelectedColor)) {
                    tabSelectedTitleColor = staticPromotionConfigBean.new_tabTitleSelectedColor;
                } else if (!TextUtils.isEmpty(staticPromotionConfigBean.tabTitleSelectedColor)) {
                    tabSelectedTitleColor = staticPromotionConfigBean.tabTitleSelectedColor;
                }

                if (LiveListActivity.isNewUser && !TextUtils.isEmpty(staticPromotionConfigBean.new_tabIndicatorColor)) {
                    tabIndicatorColor = staticPromotionConfigBean.new_tabIndicatorColor;
                } else if (!TextUtils.isEmpty(staticPromotionConfigBean.tabIndicatorColor)) {
                    tabIndicatorColor = staticPromotionConfigBean.tabIndicatorColor;
                }

                if (!TextUtils.isEmpty(staticPromotionConfigBean.bgImageColor)) {
                    mData.backgroundColor = staticPromotionConfigBean.bgImageColor;
                }

                // Font sizes are taken from the config whenever a config exists, with no check on
                // the values.
                tabTitleFont = LiveListActivity.isNewUser ? staticPromotionConfigBean.new_tabTitleFont : staticPromotionConfigBean.tabTitleFont;
                tabSelectedTitleFont = LiveListActivity.isNewUser ? staticPromotionConfigBean.new_tabTitleSelectedFont : staticPromotionConfigBean.tabTitleSelectedFont;

                if (getActivityContext(mComponentContext) instanceof LiveListActivity) {
                }

            } else {
                // With no config the selected-tab indicator uses #6236FF.
                mData.bottomLineColor = "#6236FF";
            }

            // Copies the chosen colors and sizes into every tab; setTabItemStyle reads them from
            // there.
            for (int i = 0; i < mData.tabs.size(); i++) {
                CTTabDO tabDO = mData.tabs.get(i);
                tabDO.titleColor = tabTitleColor;
                tabDO.selectedTitleColor = tabSelectedTitleColor;
                tabDO.titleFontSize = tabTitleFont;
                tabDO.selectedTitleFontSize = tabSelectedTitleFont;
            }
            setTabMoreIconStyle(true);

            if (secondRecommendSkipPage){
                if (tab_layout_root!=null){
                    tab_layout_root.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                }

               tabLayoutWrapper.setBackground(mContext.getResources().getDrawable(R.drawable.shape_recommend_skip_page_selected));

                String bgUrl = "https://img.example/recommend_skip_page_bg.png";

                // The image is decoded on the callback thread and only set on the pager after
                // being posted to the main thread.
                imageService.asynDownloadImageData(bgUrl, new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] bytes, boolean b) {
                        Drawable drawable = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                         Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                mViewPager.setBackground(drawable);
                            }
                        });
                    }
                });
            }else{
                tabLayoutWrapper.setBackgroundColor(ColorUtil.parseRGBAColor(mData.backgroundColor));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pager height is not set for an MroLiveListFragment parent.
        if (!(mParent instanceof MroLiveListFragment)) {
            setViewpagerHeight();
        }

        // A new adapter is built on every data change; the pager keeps up to four pages on each
        // side of the current one.
        mAdapter = new ListPagerAdapter(fragmentManager);
        mAdapter.setData(mData.tabs);
        mAdapter.setFragmentGenerator(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setOnTabSelectedListener(new CTTabBaseComponent.PickTabSelectedListener());

        // Runs after setupWithViewPager so the tabs already exist when each one is styled.
        setTabListStyle(mData);

        //Deep Link处理
        try {
            if (mContext instanceof PageContext && ((PageContext) mContext).getOption().containsKey("resourceId")) {
                String resourceId = ((PageContext) mContext).getOption().get("resourceId");
                if (!TextUtils.isEmpty(resourceId)) {
                    // A tab matches when the page option resourceId equals the tab's resourceId or
                    // the tab URL's resourceId parameter; the first match wins. A tab without a
                    // URL makes Uri.parse throw, which ends the search, keeping the last found
                    // index or 0.
                    for (int i = 0; i < mData.tabs.size(); i++) {
                        String tabUrl = mData.tabs.get(i).url;
                        Uri uri = Uri.parse(tabUrl);
                        String tabResourceId = null;
                        try {
                            tabResourceId = mData.tabs.get(i).resourceId;
                        } catch (NoSuchFieldError e) {
                            e.printStackTrace();
                        }
                        if (resourceId != null && (resourceId.equals(tabResourceId) || resourceId.equals(uri.getQueryParameter("resourceId")))) {
                            selectedIndex = i;
                            // carry the intent's __bizValue__ over to the matched tab
                            if (getActivityContext(mComponentContext) instanceof LiveListActivity) {
                                String urlFromIntent = ((LiveListActivity) getActivityContext(mComponentContext)).urlFromIntent;
                                if (!TextUtils.isEmpty(urlFromIntent)) {
                                    Uri intentUri = Uri.parse(urlFromIntent);
                                    // The intent's __bizValue__ is written into the matched tab
                                    // URL, so the page created for it is built with that value.
                                    mData.tabs.get(selectedIndex).url =
                                            LiveListContent.replaceQuery(tabUrl, "__bizValue__", intentUri.getQueryParameter("__bizValue__"));
                                }

                            }
                            break;
                        }
                    }

                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Selects the deep-link tab or the first one; this leads to onTabStateChange and
        // dealSelectedTab.
        mTabLayout.selectTab(selectedIndex);

    }

    /**
     * 根据页面高低变化，设置tabLayout背景
     * @param isTopArea  true:页面顶部  false:上拉滚动后
     */
    public void setScrollTablayoutBg(boolean isTopArea){
        if (isTopArea){
            // tab_layout_root is set in createView, so this must not be called before it.
            tab_layout_root.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            tab_layout_root.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        }

    }

    private void setViewpagerHeight() {
        try {
            // preset the pager's current item to the tab matching selectedType, or the first one
            int selectedItem = 0;
            for (int i = 0; i < mData.tabs.size(); i++) {
                String currentType = mData.tabs.get(i).type;
                String selectedType = mData.selectedType;
                if (!TextUtils.isEmpty(selectedType) && selectedType.equals(currentType)) {
                    selectedItem = i;
                    break;
                }
            }
            // Writes the pager's private current-item field before the adapter is attached,
            // choosing the first tab whose type equals selectedType, or 0.
            AliReflect.fieldSet(ViewPager.class, mViewPager, "mCurItem", selectedItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabLayoutHeight(tabBarHeight);

        int statusBarHeight = 0;
        if (NotchUtils.hasNotch(mContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight += DisplayUtil.getStatusBarHeight();
        }
        if (mParent == null || mParent.getView() == null) {
            return;
        }
        // Pager height is the parent height minus the bar and, on notched screens, the status bar;
        // for example 2000 - 240 - 90 = 1670 pixels. Nothing changes if the parent view does not
        // exist yet.
        layoutParams.height = mParent.getView().getHeight() - tabBarHeight - statusBarHeight;

    }

    private void changeViewPagerHeight(boolean isAdd) {
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        if (mParent == null || mParent.getView() == null) {
            return;
        }
        if (isAdd) {
            // Adds or removes exactly 36dp; toTopViewPager pairs the calls through
            // needChangePagerHeight so the height returns to its start.
            layoutParams.height = layoutParams.height + DisplayUtil.dipToPixel(36);

        } else {
            layoutParams.height = layoutParams.height - DisplayUtil.dipToPixel(36);

        }

    }

    private Activity getActivityContext(Context context) {
        // Checks a direct Activity, then the page context of a ComponentContext, then a
        // PageContext's base context; it returns null when none is an Activity.
        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }

        if (context instanceof PageContext) {
            Context baseContext = ((PageContext) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }

        return null;
    }


    @Override
    protected void setTabItemStyle(int position, boolean selected) {
        if (mData == null || mData.tabs == null || position >= mData.tabs.size()) {
            return;
        }
        CTTabDO tabDO = mData.tabs.get(position);
        Tab tab = mTabLayout.getTabAt(position);
        TabView tabView = mTabLayout.getTabViewByIndex(position);
        if (selected) {
            // The filter row follows the selected tab only; unselected calls leave it as it is.
            if (tabDO.items instanceof JSONArray) {
                filterRv.setVisibility(View.VISIBLE);
                filterAdapter.setData(position, tabDO.items);
            } else {
                filterRv.setVisibility(View.GONE);
            }
        }

        tabView.setBackgroundColor(Color.TRANSPARENT);

        View view = tab.getCustomView();
        if (view == null) {
            if (getTabResID() == 0) {
                return;
            }
            // Inflated with attachToRoot false, then attached to the tab by setCustomView at the
            // end.
            view = LayoutInflater.from(mContext).inflate(getTabResID(), tabView, false);
        }

        TextView textView = (TextView) view.findViewById(R.id.live_tab_textview);
        // Any missing child view ends the styling without attaching the view.
        if (textView == null) {
            return;
        }
        ImageView iconImg = (ImageView) view.findViewById(R.id.live_tab_bg);
        if (iconImg == null) {
            return;
        }
        TUrlImageView iconImgUrl = (TUrlImageView) view.findViewById(R.id.live_tab_img);
        if (iconImgUrl == null) {
            return;
        }
        RedDot redDot = (RedDot) view.findViewById(R.id.live_tab_red_dot);
        if (redDot == null) {
            return;
        }
        View indicatorPoint = view.findViewById(R.id.live_tab_indicator);

        String fontWeight = selected ? "bold" : "normal";
        final int fontWeightResult = "bold".equals(fontWeight) ? Typeface.BOLD : Typeface.NORMAL;
        String iconUrl = getBackImageUrl(selected, tabDO);
        getIconUrl(selected, tabDO);
        if (!TextUtils.isEmpty(iconUrl)) {
            imageService.bindImage(iconImg,iconUrl);
        }
        if (selected) {
            // Only a selected tab posts PageVisibleEvent with its URL on the EventBus.
            EventBus.getDefault().post(new PageVisibleEvent(tabDO.url));
        }

        if (!TextUtils.isEmpty(tabDO.tabImageUrl)) {

            textView.setVisibility(View.GONE);
            iconImgUrl.setVisibility(View.VISIBLE);

            // A URL containing "gif" turns off auto sizing on the image view.
            if (tabDO.tabImageUrl.contains("gif")) {
                iconImgUrl.setSkipAutoSize(true);
            } else {
                iconImgUrl.setSkipAutoSize(false);
            }
            iconImgUrl.setImageUrl(tabDO.tabImageUrl);

        } else {
            iconImgUrl.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setSelected(selected);

            textView.setText(tabDO.title);
            textView.setTextSize(tabDO.titleFontSize);
            textView.setTypeface(null, fontWeightResult);
            // This color stays only if the selected or unselected color below fails to parse.
            textView.setTextColor(Color.RED);
        }

        // The dot is only turned on here; a cleared flag does not hide a dot that is already
        // shown.
        if (tabDO.isRedPoint) {
            redDot.setVisibility(View.VISIBLE);
            redDot.setNum(1, false);
        }
        try {
            indicatorPoint.setVisibility(View.INVISIBLE);

            if (selected) {
                textView.setTextColor(ColorUtil.parseRGBAColor(tabDO.selectedTitleColor));
            } else {
                textView.setTextColor(ColorUtil.parseRGBAColor(tabDO.titleColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stores the view on the tab so later calls reuse it in place of inflating again.
        tab.setCustomView(view);

        if (!TextUtils.isEmpty(tabDO.type)) {
            // The tab is tagged with its type when the tab has one.
            tab.setTag(tabDO.type);
        }
    }

    private void setDayRecommendTabColor() {
        // Forces every tab title to white; called while today recommend is selected, on top of the
        // colors from setTabItemStyle.
        for (int i = 0; i < mData.tabs.size(); i++) {
            setTodayRecommendTabTextColor(i);
        }
    }

    private void setTodayRecommendTabTextColor(int position) {
        if (mData == null || mData.tabs == null || position >= mData.tabs.size()) {
            return;
        }
        Tab tab = mTabLayout.getTabAt(position);
        TabView tabView = mTabLayout.getTabViewByIndex(position);
        tabView.setBackgroundColor(Color.TRANSPARENT);

        View view = tab.getCustomView();
        if (view == null) {
            if (getTabResID() == 0) {
                return;
            }
            view = LayoutInflater.from(mContext).inflate(getTabResID(), tabView, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.live_tab_textview);
        if (textView == null) {
            return;
        }
        try {
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String getIconUrl(boolean selected, CTTabDO cttdo) {
        // The selected state picks iconSelected, otherwise icon.
        return selected ? cttdo.iconSelected : cttdo.icon;

    }

    public void hideTabIndicator() {
        mTabLayout.setSelectedTabIndicatorHeight(0);
    }

    public void canScrollHorizontally(boolean scroll) {
        // Takes effect only when the pager is a ChildViewPager.
        if (mViewPager instanceof ChildViewPager) {
            ((ChildViewPager) mViewPager).setUseSystemScroll(scroll);
        }
    }

    public void setBarMoreVisibility() {
        mRightFixedContainer.setVisibility(View.GONE);

    }

    public void setMro(boolean mro) {
        isMro = mro;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    /**
     * Index of the first today-recommend tab, or 0 when no tab is marked.
     */
    private int getCurrentDayRecommendIndex() {
        List<CTTabDO> tabs = mData.tabs;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isTodayRecommend) {
                return i;
            }
        }
        return 0;
    }

    private boolean secondRecommendSkipPage;
    private String recommendSkipResourceId;
    /**
     * Turns on skip-page mode, which createView, setTabHeight, onDataChange and toTopViewPager
     * read, so it must be called before createView.
     */
    public void setTodayRecommendedPage(String recommendResourceId) {
        secondRecommendSkipPage = true;
        recommendSkipResourceId = recommendResourceId;
    }

    public void setContainerRecyclerView(RecyclerView recyclerView) {
        mContainerRecyclerView = recyclerView;
    }


    @Override
    public void onEvent(InteractiveEvent event) {

        switch (event.getType()){

            case 5051:
                // Both events are ignored when the parent is a LiveListFrag.
                if (mParent instanceof LiveListFrag){
                    return;
                }
                // Moves the pager to the today-recommend tab and scrolls the outer list down by
                // 600 pixels before applying the event's data.
                int recommendIndex = getCurrentDayRecommendIndex();
                mViewPager.setCurrentItem(recommendIndex);
                if (mContainerRecyclerView != null){
                    mContainerRecyclerView.scrollBy(0,600);
                }

                Object obj = event.getData();
                dealCurrentRecommendData(obj);

                break;

            case 5054:
                if (mParent instanceof LiveListFrag){
                    return;
                }

                Object insertData = event.getData();
                if (!(insertData instanceof JSONObject)) {
                    return;
                }
                // Only a JSONObject payload is passed on, together with the current page.
                InsertCardHelper.dealInsertEvent(insertData, getCurrentFragment());
                break;

           default:
        }
    }

    private void dealCurrentRecommendData(Object obj) {

        if (!(obj instanceof JSONObject)) {
            return;
        }

        JSONObject jsonObject = (JSONObject) obj;
        String roomId = jsonObject.getString("seaRoomId");
        String resourceId = jsonObject.getString("resourceId");
        String roomType = jsonObject.getString("seaRoomType");
        // Acts only when the room id differs from the stored one, so repeated events for the same
        // room do not refresh again.
        if (!TextUtils.equals(roomId, RecommendDataBindingManager.THEME_QUERY_ROOM_ID)){

            // These static values are shared with RecommendDataBindingManager and BannerContainer,
            // so they change for every reader in the process.
            RecommendDataBindingManager.THEME_QUERY_ROOM_ID = roomId;
            RecommendDataBindingManager.THEME_QUERY_RESOURCE_ID = resourceId;
            RecommendDataBindingManager.THEME_QUERY_ROOM_TYPE = roomType;
            BannerContainer.resourceId = resourceId;

            Fragment fragment = getCurrentFragment();

            // The current page is refreshed only while a today-recommend tab is current and the
            // page is a LiveListContent.
            if (mCurrentCtTabDO.isTodayRecommend && fragment instanceof LiveListContent){
                ((LiveListContent) fragment).refreshTodayRecommend();
            }
        }

    }

    private void hideOrShowRecommendCards(boolean visible) {
        // Only a RecommendListFragment parent has top cards; true is passed while today recommend
        // is selected.
        Fragment fragment = getParentFragment();
        if (!(fragment instanceof RecommendListFragment)){
            return;
        }
        ((RecommendListFragment)fragment).hideTopCard(visible);
    }

    private void setTabMoreIconStyle(boolean directionDown) {
    }

    private String tabIndicatorColor;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in createView so no events arrive after destruction.
        LiveEventCenter.getDefault().unregister(this);
        bottomDialog = null;

    }
}
