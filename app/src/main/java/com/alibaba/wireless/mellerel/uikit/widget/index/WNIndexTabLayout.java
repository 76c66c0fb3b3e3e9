/*
 * Drives a fixed, fill-width tab strip over a ViewPager, where each tab holds a WNIndexTabView
 * built from a menu item. The tabs must already exist, one per menu item, before
 * setUpTabLayoutWithMenus fills them and sets the indicator color. Selecting a tab moves the
 * stored pager, toggles the custom views' selected state, and reports page leave, page entry and
 * SPM data through UTLog and SpmManager. That reporting uses the member id and activity passed to
 * the setters. Collapsing-toolbar progress is mapped to icon scale and alpha and to title offset
 * and text size.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenu;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuItem;
import com.alibaba.wireless.mellerel.uikit.scroll.WNCollapsingToolbarLayoutState;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import app.mellerel.UrlUtil;

public class WNIndexTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {
    /**
     * Stored by both setupWithViewPager overloads. While it is null, selecting a tab only updates
     * the selected state and reports nothing.
     */
    private       ViewPager mViewPager;

    private String            mMemberId;

    //UT Track
    private Activity          mActivity;

    private final String COLOR_PREFIX = "#";

    private final float ZERO = 0.0f;
    private final float OFFSET = 20.0f;
    private final float ORIGIN_SCALE = 1.0f;
    private final float MAX_TEXT_SIZE = 14;
    private final float ORIGIN_TEXT_SIZE = 12;
    /**
     * Equals 2, the text size added between the expanded size (12) and the collapsed size (14).
     */
    private final float TEXT_SIZE_OFFSET = MAX_TEXT_SIZE - ORIGIN_TEXT_SIZE;

    public WNIndexTabLayout(Context context) {
        super(context);

        init();
    }

    public WNIndexTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public WNIndexTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        setTabMode(MODE_FIXED);
        setTabGravity(GRAVITY_FILL);
    }

    @Override
    public void onDetachedFromWindow() {
        removeOnTabSelectedListener(this);

        super.onDetachedFromWindow();
    }

    /**
     * Reports page entry again for the selected tab, but only if that tab holds a WNIndexTabView.
     * If the item has no action, nothing is logged; if it has no options, only page entry is
     * logged.
     */
    public void onResume() {
        TabLayout.Tab tabItem = getTabAt(getSelectedTabPosition());
        if (tabItem != null && tabItem.getCustomView() instanceof WNIndexTabView) {
            WNMenuItem wnMenuItem = ((WNIndexTabView) tabItem.getCustomView()).getWNMenuItem();

            if (wnMenuItem.getAction() == null) {
                return;
            }

            UTLog.pageEnter((Activity) getContext(), UrlUtil.buildUrlKey(wnMenuItem.getAction().getUri()));
            if (wnMenuItem.getAction().getOptions() == null) {
                return;
            }

            //更新SPM
            String                  spmCode    = wnMenuItem.getAction().getOptions().getSpm();
            HashMap<String, String> properties = new HashMap<String, String>();

            // seller_id comes from setMemberId and stays null until that is called; shop_id is
            // always "0".
            properties.put("seller_id", mMemberId);
            properties.put("shop_id", "0");

            UTLog.pageProperties(mActivity, properties);
            SpmManager.getInstance().addSpmCnt(spmCode, "custom");
        }
    }

    /**
     * If the pager shows a different page, page leave is logged first, then entry and SPM data for
     * the new tab. Only then is the pager moved, so the leave belongs to the old page. If the
     * pager already shows this position, only entry is logged.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }

        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() != tab.getPosition()) {
                //如果是从其他页进来的
                UTLog.pageLeave((Activity) getContext());
            }

            if (tab.getCustomView() instanceof WNIndexTabView) {
                WNMenuItem wnMenuItem = ((WNIndexTabView) tab.getCustomView()).getWNMenuItem();

                if (wnMenuItem.getAction() != null) {
                    UTLog.pageEnter((Activity) getContext(), UrlUtil.buildUrlKey(wnMenuItem.getAction().getUri()));
                    if (wnMenuItem.getAction().getOptions() != null) {
                        //更新SPM
                        String                  spmCode    = wnMenuItem.getAction().getOptions().getSpm();
                        HashMap<String, String> properties = new HashMap<String, String>();
                        properties.put("seller_id", mMemberId);
                        properties.put("shop_id", "0");

                        UTLog.pageProperties(mActivity, properties);
                        SpmManager.getInstance().addSpmCnt(spmCode, "custom");
                    }
                }
            }

            mViewPager.setCurrentItem(tab.getPosition());
        }

        // The custom view's setSelected applies the active colors; onTabUnselected applies the
        // normal colors again.
        View tabView = tab.getCustomView();
        if (tabView != null) {
            tabView.setSelected(true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }

        View tabView = tab.getCustomView();
        if (tabView != null) {
            tabView.setSelected(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Does nothing unless the menu has items and the tab count already equals their number. Only
     * the first item's active color sets the indicator. An initSelectedPosition outside 0 to
     * count-1 leaves every tab unmarked.
     */
    public void setUpTabLayoutWithMenus(WNMenu wnMenu, int initSelectedPosition) {
        if (wnMenu == null || wnMenu.getSubs() == null || wnMenu.getSubs().isEmpty()) {
            return;
        }

        int tabCount = getTabCount();

        if (tabCount != wnMenu.getSubs().size()) {
            return;
        }

        //获取TabLine颜色
        setTabLineColor(wnMenu.getSubs().get(0));

        //绑定内容
        for (int i = 0; i < tabCount; i++) {
            WNIndexTabView wnIndexTabView = new WNIndexTabView(getContext());
            getTabAt(i).setCustomView(wnIndexTabView);
            wnIndexTabView.setTabViewWithMenu(wnMenu.getSubs().get(i));

            if (i == initSelectedPosition) {
                wnIndexTabView.setSelected(true);
            }
        }
    }

    /**
     * COLLAPSED gives scale 0 and size 14, and EXPANDED gives scale 1 and size 12. Between them
     * the ratio is |offset| / height. With height 200 and offset -50, the ratio is 0.25, so the
     * scale is 0.75 and the size is 12 + 0.25 * 2 = 12.5.
     */
    public void startTabLayoutAnimWithScroll(WNCollapsingToolbarLayoutState wnCollapsingToolbarLayoutState,
                                             int wnCollapsingToolbarLayoutHeight, int verticalOffset) {
        if (wnCollapsingToolbarLayoutState == WNCollapsingToolbarLayoutState.COLLAPSED) {
            setTabAnimWithScale(ZERO, MAX_TEXT_SIZE);
        } else if (wnCollapsingToolbarLayoutState == WNCollapsingToolbarLayoutState.EXPANDED) {
            setTabAnimWithScale(ORIGIN_SCALE, ORIGIN_TEXT_SIZE);
        } else {
            float ratio = Math.abs(verticalOffset) * 1.0f / wnCollapsingToolbarLayoutHeight;

            setTabAnimWithScale(ORIGIN_SCALE - ratio, ORIGIN_TEXT_SIZE + ratio * TEXT_SIZE_OFFSET);
        }
    }

    /**
     * Keeps the pager so onTabSelected can move it to the chosen tab.
     */
    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        this.mViewPager = viewPager;
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);

        this.mViewPager = viewPager;
    }

    /**
     * 按给定比例设置Tab图标的缩放与透明度，以及标题的位移与字号
     */
    private void setTabAnimWithScale(float scale, float size) {
        // One scale value drives icon alpha and size together, so at scale 0 the icons are fully
        // hidden. Tabs without a WNIndexTabView are skipped.
        int childCount = getTabCount();
        for (int i = 0; i < childCount; i++) {
            TabLayout.Tab tabItem = getTabAt(i);
            if (tabItem == null || !(tabItem.getCustomView() instanceof WNIndexTabView)) {
                continue;
            }

            WNIndexTabView wnIndexTabView = (WNIndexTabView) tabItem.getCustomView();
            wnIndexTabView.getTabIcon().setAlpha(scale);
            wnIndexTabView.getTabIcon().setScaleY(scale);
            wnIndexTabView.getTabIcon().setScaleX(scale);

            // The title moves up as the icon shrinks. Scale 0.75 gives -(0.25 * 20) = -5, and
            // scale 0 gives -20.
            float offset = (ORIGIN_SCALE - scale) * OFFSET * -1;
            wnIndexTabView.getTabTitle().setTranslationY(offset);
            wnIndexTabView.getTabTitle().setTextSize(size);
        }
    }

    /**
     * A missing action, missing options or null color leaves the indicator unchanged. A missing #
     * is added, so "FF5000" becomes "#FF5000". A string Color.parseColor cannot parse makes it
     * throw IllegalArgumentException.
     */
    private void setTabLineColor(WNMenuItem wnMenuItem) {
        if (wnMenuItem == null || wnMenuItem.getAction() == null || wnMenuItem.getAction().getOptions() == null) {
            return;
        }

        String activeColor = wnMenuItem.getAction().getOptions().getActiveColor();
        if (activeColor == null) {
            return;
        }
        if (!activeColor.startsWith(COLOR_PREFIX)) {
            activeColor = COLOR_PREFIX + activeColor;
        }

        setSelectedTabIndicatorColor(Color.parseColor(activeColor));
    }

    public void setMemberId(String memberId) {
        this.mMemberId = memberId;
    }

    /**
     * Only UTLog.pageProperties uses this activity; page enter and leave use getContext() instead.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }
}
