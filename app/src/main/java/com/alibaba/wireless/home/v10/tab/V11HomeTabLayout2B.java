/*
 * Runs a home-screen tab bar that builds custom tab views, animates them as tabs are clicked or
 * the pager is swiped, and reports tab exposure and click tracking. newTab wraps each title in a
 * V11HomeTabView2B and reports its exposure. Clicks and page changes both go through reportClick,
 * which either hands the event to mTabListener or sends a DataTrack click. setScrollPosition keeps
 * lastPositionOffset and lastScrollPosition between calls to tell swipe direction and page changes
 * apart. list should be filled before tabs are created, or the spmd lookups return "".
 */
package com.alibaba.wireless.home.v10.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListenerV2;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V11HomeTabLayout2B extends V11MroHomeTabLayout {
    /**
     * Tab items matched by title in getSpmd; when null or empty, every spmd lookup gives "".
     */
    public List<V10TabItem> list;
    /**
     * -1 means "no previous offset", so the next scroll call only records an offset and does not
     * yet infer a direction.
     */
    private float lastPositionOffset = -1F;
    /**
     * Selection captured before a click is handled, so it can be compared with the selection
     * afterwards.
     */
    private int lastSelectPosition = 0;
    /**
     * Starts at 0, so a scroll that stays on the first page is never reported.
     */
    private int lastScrollPosition = 0;
    private boolean isTopWhiteStyle;

    public V11HomeTabLayout2B(Context context) {
        super(context);
        init();
    }

    public V11HomeTabLayout2B(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V11HomeTabLayout2B(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public V11HomeTabLayout2B(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer dynamicTabContainer) {
        super(context, attrs, defStyleAttr, dynamicTabContainer);
        init();
    }

    public void setTopWhiteStyle(boolean value){
        this.isTopWhiteStyle = value;
    }

    /**
     * Runs once per constructor call, so each new layout sends one page-head exposure event.
     */
    private void init() {
        mTabHasDivider = false;
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", "a262eq.12498934.head");
        UTLog.viewExpose("home_newb_page_head_expo", properties);
    }

    @Override
    @NonNull
    public DPLTab2 newTab(String s) {
        // Each call reports an exposure for the new tab, and the spmd comes from list, so list
        // must already hold this title.
        DPLTab2 tab = super.newTab();
        V11HomeTabView2B tab1 = new V11HomeTabView2B(getContext(), s, this);
        // The cache manager's tag for this title is stored under the pop-animation id on the
        // custom view.
        tab1.setTag(R.id.POP_ANIM_TARGET, HomeViewCacheManager.getInstance().getTabTag(s));
        tab.setCustomView(tab1);
        tab.setText(s);
        String spmd = getSpmd(tab);
        trackTabExpo(spmd);
        return tab;
    }

    @Override
    public void onResponseTabClick(View view) {
        // lottie 首页动画隐藏
        // super.onResponseTabClick 会导致切换 tab
        lastSelectPosition = getSelectedTabPosition();
        // Comparing lastSelectPosition with the selection after this call shows whether the click
        // changed the tab.
        super.onResponseTabClick(view);
        TabViewV2 tabView = (TabViewV2) view;
        if(tabView != null && tabView.getTab() != null){
            // The previous position is passed so that the spm's leading segment comes from the
            // page being left.
            reportClick(tabView.getTab(), lastSelectPosition);
        }
        // 切换 tab 后处理首页 lottie
        View contentView = tabView.getContentView();
        if(contentView instanceof V10HomeTabView){
            V10HomeTabView contentTabView = (V10HomeTabView) contentView;
            if(contentTabView.isLottieShow()) {
                //请求下一次lottie
                V10HomeTabIconManager.getInstance().clickRequestTabIcon(isTopWhiteStyle);
                ((V10HomeTabView) contentView).hideLottie();
            }
        }

        // Example with four tabs, switching from 0 to 2: tab 2 gets enterAnimation, tab 0 gets
        // leaveAnimation, and tabs 1 and 3 are reset by notAnimationSelect(false).
        if(lastSelectPosition != getSelectedTabPosition()){
            // 遍历更新各 tab 的动画状态
            int childCount = mTabViewContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabViewsub = mTabViewContainer.getChildAt(i);
                if (tabViewsub instanceof TabViewV2) {
                    View contentView1 = ((TabViewV2) tabViewsub).getContentView();
                    if (contentView1 instanceof V11HomeTabView2B) {
                        V11HomeTabView2B v2TabView = (V11HomeTabView2B) contentView1;
                        if (getSelectedTabPosition() == i){ // 需要播放的
                            v2TabView.enterAnimation();
                        } else {
                            if (lastSelectPosition == i) { // 需要停止的
                                v2TabView.leaveAnimation();
                            } else {
                                // 无动画更新选中态
                                v2TabView.notAnimationSelect(false);
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    public void selectTab(DPLTab2 tab, boolean updateIndicator) {
        // Only swaps mSelectedTab and notifies the listener (reselect, or unselect then select);
        // updateIndicator is not used, and view states are refreshed elsewhere.
        if (mSelectedTab == tab) {
            if (mSelectedTab != null) {
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onTabReselected(mSelectedTab);
                }
            }
        } else {
            final DPLTab2 currentTab = mSelectedTab;
            if (currentTab != null) {
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onTabUnselected(currentTab);
                }
            }
            mSelectedTab = tab;
            if (tab != null) {
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onTabSelected(mSelectedTab);
                }
            }
        }
    }

    private void reportScroll(int newPosition){
        // The old position is whatever the layout reports as selected when this runs, and it picks
        // the spmb segment of the click's spm.
        int oldPosition = this.getSelectedTabPosition();
        DPLTab2 tab = getTabAt(newPosition);
        reportClick(tab, oldPosition);
    }

    private void reportClick(DPLTab2 tab2, int oldPosition) {
        // A missing tab reports nothing.
        if(tab2 == null){
            return;
        }

        String spmd = getSpmd(tab2);
        // When a listener is set, it receives the event instead of DataTrack.
        if(mTabListener != null) {
            mTabListener.tabClick(spmd, oldPosition);
            return ;
        }

        Map<String, String> params = new HashMap<>();
        int index = tab2.getPosition();
        params.put("index", String.valueOf(index));
        // With getSpmb(old) returning "x.y" and spmd "tabA", spm-cnt becomes "x.y.head.tabA".
        String spm = getSpm(spmd, oldPosition);
        params.put("spm-cnt", spm);
        params.put("arg1_none_prefix", "true");
        params.put("spm-cnt-source", "custom");

        DataTrack.getInstance().viewClick("", "home_newb_page_tab_" + spmd, params);
    }

    /**
     * @param oldPosition 上一个tab的位置，可以获取b
     */
    private String getSpm(String spmd, int oldPosition) {
        return getSpmb(oldPosition) + ".head." + spmd;
    }

    @Override
    public void selectToPosition(int position){
        // Goes through the inherited index-based selectTab.
        selectTab(position);
    }

    @Override
    public void setSelectedTabView(int position) {
        final int tabCount = mTabViewContainer.getChildCount();
        TLog.loge("V11HomeTabLayout2B", "setSelectedTabView " + position);
        // Skips positions past the last child and tabs already selected, so the per-tab reset runs
        // only on a real change.
        if (position < tabCount && !mTabViewContainer.getChildAt(position).isSelected()) {
            for (int i = 0; i < tabCount; i++) {
                final View tabView = mTabViewContainer.getChildAt(i);
                tabView.setSelected(i == position);
                if (tabView instanceof TabViewV2) {
                    View contentView = ((TabViewV2) tabView).getContentView();
                    if (contentView instanceof V11HomeTabView2B) {
                        V11HomeTabView2B v2TabView = (V11HomeTabView2B) contentView;
                        // Each tab's content view gets both its own selected flag and the selected
                        // position.
                        v2TabView.notAnimationSelect(i == position, position);
                    }
                }
            }
        }
    }

    @Override
    public void setupWithViewPager(@NonNull ViewPager2 viewPager, int offscreenPageLimit, @NonNull OnTabSelectedListenerV2 listener) {
        super.setupWithViewPager(viewPager, offscreenPageLimit, listener);
        // Registered after the base setup; each time scrolling settles to idle, view selection is
        // re-synced to the selected tab.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // 滑动停止后刷新 tab 选中态
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    setSelectedTabView(getSelectedTabPosition());
                }
            }
        });
    }

    @Override
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        // When updateSelectedText is false, the stored offset is cleared so that the next scroll
        // starts a fresh direction check.
        if (!updateSelectedText) {
            lastPositionOffset = -1F;
            return;
        }
        // 3位小数
        float v = Math.round(1000F * positionOffset);
        float scrollOffset = (float) (v / 1000.0);
        if(lastPositionOffset >= 0){
            // Offset is growing, so the swipe moves toward position+1, e.g. at 0.3 the tab at
            // position leaves with 0.3 and the next tab enters with 0.3.
            if(scrollOffset > lastPositionOffset){
                DPLTab2 tab = getTabAt(position);
                // These early returns also skip the position report and the offset save below, so
                // the next call compares against the older offset.
                if(tab == null){
                    return;
                }
                // The cast relies on newTab having set a V11HomeTabView2B as every custom view.
                V11HomeTabView2B tabView = (V11HomeTabView2B) tab.getCustomView();
                if(tabView == null){
                    return;
                }
                tabView.scrollAnimationLeave(scrollOffset);
                
                // 判断下一个是否存在：
                DPLTab2 tab1 = getTabAt(position+1);
                if(tab1 == null){
                    return;
                }

                V11HomeTabView2B tabView1 = (V11HomeTabView2B) tab1.getCustomView();
                if(tabView1 == null){
                    return;
                }
                
                tabView1.scrollAnimationEnter(scrollOffset);

            }else if(scrollOffset < lastPositionOffset){
                if(scrollOffset == 1F){
                    // 不处理
                }else{
                    // 滑动到下一个页面:
                    int newPosition = position + 1;
                    // There is no tab after the last one, so the stored offset is cleared instead
                    // of animating.
                    if (newPosition >= getTabCount()){
                        lastPositionOffset = -1F;
                        return;
                    }
                    DPLTab2 tab = getTabAt(position);
                    if(tab == null){
                        return;
                    }
                    V11HomeTabView2B tabView = (V11HomeTabView2B) tab.getCustomView();
                    if(tabView == null){
                        return;
                    }
                    tabView.scrollAnimationEnter(1F - scrollOffset);

                    DPLTab2 nexttab = getTabAt(newPosition);
                    if(nexttab == null){
                        return;
                    }
                    V11HomeTabView2B nexttabView = (V11HomeTabView2B) nexttab.getCustomView();
                    if(nexttabView == null){
                        return;
                    }
                    nexttabView.scrollAnimationLeave(1F - scrollOffset);
                }
            }
        }
        // Reports once per change of scroll position, treating the swipe like a tab click.
        if(lastScrollPosition != position){
            reportScroll(position);
            lastScrollPosition = position;
        }
        // 上次offset
        lastPositionOffset = scrollOffset;
    }

    private void trackTabExpo(String spmd) {
        // As in reportClick, a listener takes the event in place of DataTrack.
        if(mTabListener != null){
            mTabListener.tabExpose(spmd);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Exposure uses a fixed spm prefix and does not depend on the previous tab.
        params.put("spm-cnt", "a262eq.12498934.head." + spmd);
        DataTrack.getInstance().viewExpose("", "home_newb_page_tab_" +spmd, 0, params);
    }

    // 根据 tab 标题查找对应的 spmd
    private String getSpmd(DPLTab2 tab) {
        // The first item whose title equals the tab text wins; with no match the result is "".
        if (tab != null) {
            if(list != null && list.size() > 0){
                for (V10TabItem item : list) {
                    if(TextUtils.equals(tab.getText(), item.title)){
                        return item.getSpmd();
                    }
                }
            }
        }
        return "";
    }

    private String getSpmb(int position) {
        // 根据位置查询spmb
        List<HomeSceneBean> list = V10HomeRepository.getInstance().getHomeSceneBeans();
        String spmb = list.get(position).getSpmb();
        return DataTrackHelper.getSpmAB(spmb);
    }
}
