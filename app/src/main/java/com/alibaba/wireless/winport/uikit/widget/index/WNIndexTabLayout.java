/*
 * Keeps a fixed-width tab strip in step with a ViewPager and with menu data.
 * setUpTabLayoutWithMenus replaces each existing tab's view with a WNIndexTabView bound to the
 * matching menu item, and colours the indicator from the first item. On a tab switch it logs page
 * leave and enter events and an spm count for the chosen item, then moves the pager to that tab;
 * onResume repeats the enter logging for the current tab. startTabLayoutAnimWithScroll turns a
 * collapsing toolbar's state and offset into an icon scale and a title size, and
 * setTabAnimWithScale applies them to every custom tab view. The pager reference is shared state
 * set only by the setupWithViewPager overrides, so selection leaves the pager alone until one of
 * them has run.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.mellerel.helper.WNH5UrlHelper;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenu;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuItem;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuOptions;
import com.alibaba.wireless.mellerel.uikit.scroll.WNCollapsingToolbarLayoutState;

public class WNIndexTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {

    /**
     * Set by both setupWithViewPager overloads; while it is null, onTabSelected only updates the
     * tab view's selected state.
     */
    private ViewPager mViewPager;

    private final String COLOR_PREFIX = "#";

    /**
     * Icon scale and alpha at full collapse, which hides the icons.
     */
    private final float ZERO = 0.0F;
    /**
     * Distance in pixels that the title moves up at full collapse; see setTabAnimWithScale.
     */
    private final float OFFSET = 20.0F;
    private final float ORIGIN_SCALE = 1.0F;
    /**
     * Title size at full collapse; with ORIGIN_TEXT_SIZE and TEXT_SIZE_OFFSET, the size runs from
     * 12 to 14 as the toolbar collapses.
     */
    private final float MAX_TEXT_SIZE = 14.0F;
    private final float ORIGIN_TEXT_SIZE = 12.0F;
    private final float TEXT_SIZE_OFFSET = 2.0F;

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

    /**
     * Logs a page enter for the tab that is already selected, for use when the host screen
     * resumes. It casts the context to Activity, so the view must live in one.
     */
    public void onResume() {
        TabLayout.Tab currTab = getTabAt(getSelectedTabPosition());
        if (currTab != null && currTab.getCustomView() instanceof WNIndexTabView) {
            WNMenuItem menuItem = ((WNIndexTabView) currTab.getCustomView()).getWNMenuItem();
            // Tabs whose menu item has no action are not logged, and the spm count is added only
            // when options exist.
            if (menuItem.getAction() != null) {
                UTLog.pageEnter((Activity) getContext(), WNH5UrlHelper.getPageNameWithUrl(menuItem.getAction().getUri()));
                if (menuItem.getAction().getOptions() != null) {
                    String spm = menuItem.getAction().getOptions().getSpm();
                    SpmManager.getInstance().addSpmCnt(spm, "custom");
                }
            }
        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        if (tab != null) {
            if (mViewPager != null) {
                // This comparison runs before setCurrentItem below, so the leave event fires only
                // on a real switch. Selecting the pager's current page logs an enter without a
                // leave.
                if (mViewPager.getCurrentItem() != tab.getPosition()) {
                    UTLog.pageLeave((Activity) getContext());
                }
                if (tab.getCustomView() instanceof WNIndexTabView) {
                    WNMenuItem menuItem = ((WNIndexTabView) tab.getCustomView()).getWNMenuItem();
                    if (menuItem.getAction() != null) {
                        UTLog.pageEnter((Activity) getContext(), WNH5UrlHelper.getPageNameWithUrl(menuItem.getAction().getUri()));
                        if (menuItem.getAction().getOptions() != null) {
                            String spm = menuItem.getAction().getOptions().getSpm();
                            SpmManager.getInstance().addSpmCnt(spm, "custom");
                        }
                    }
                }
                // Drives the pager from the tab; the selected-state update below runs even when no
                // pager is attached.
                mViewPager.setCurrentItem(tab.getPosition());
            }
            if (tab.getCustomView() != null) {
                tab.getCustomView().setSelected(true);
            }
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        // Clears the selected look, which WNIndexTabView turns into its normal colours.
        if (tab != null && tab.getCustomView() != null) {
            tab.getCustomView().setSelected(false);
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
        // do nothing
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // The superclass links the tabs to the pager; the reference is kept so onTabSelected can
        // compare and change the current page.
        mViewPager = viewPager;
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        mViewPager = viewPager;
    }

    @Override
    protected void onDetachedFromWindow() {
        // 解除Tablayout事件传递
        removeOnTabSelectedListener(this);
        super.onDetachedFromWindow();
    }

    private void init() {
        // Fixed mode with fill gravity gives every tab an equal share of the width.
        setTabMode(MODE_FIXED);
        setTabGravity(GRAVITY_FILL);
    }

    /**
     * Requires the tabs to exist already; when the menu is null or empty, or the counts differ,
     * nothing changes. A selectIndex outside 0..tabCount-1 leaves every tab unselected.
     */
    public void setUpTabLayoutWithMenus(WNMenu wnMenu, int selectIndex) {
        if (wnMenu != null && wnMenu.getSubs() != null && !wnMenu.getSubs().isEmpty()) {
            int tabCount = this.getTabCount();
            // 只有当 Tab 数据与 Menu 数量相同的前提情况下才赋值
            if (tabCount == wnMenu.getSubs().size()) {
                // Only the first item's active colour styles the indicator, which all tabs share.
                setTabLineColor(wnMenu.getSubs().get(0));
                for (int index = 0; index < tabCount; index++) {
                    WNIndexTabView tabView = new WNIndexTabView(getContext());
                    // getTabAt cannot return null here because index is below getTabCount.
                    // setTabViewWithMenu runs before setSelected, so the parsed active colour is
                    // ready when selection applies it.
                    this.getTabAt(index).setCustomView(tabView);
                    tabView.setTabViewWithMenu(wnMenu.getSubs().get(index));
                    if (index == selectIndex) {
                        tabView.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * COLLAPSED and EXPANDED pin the end values; any other state interpolates from the offset.
     */
    public void startTabLayoutAnimWithScroll(WNCollapsingToolbarLayoutState state, int totalRange, int verticalOffset) {
        if (state == WNCollapsingToolbarLayoutState.COLLAPSED) {
            setTabAnimWithScale(ZERO, MAX_TEXT_SIZE);
        } else if (state == WNCollapsingToolbarLayoutState.EXPANDED) {
            setTabAnimWithScale(ORIGIN_SCALE, ORIGIN_TEXT_SIZE);
        } else {
            // Fraction collapsed. For example, totalRange 200 and verticalOffset -50 give scale
            // 0.25, so icons go to 0.75 and the title to 12.5. Expects a nonzero totalRange.
            float scale = Math.abs(verticalOffset) * ORIGIN_SCALE / totalRange;
            setTabAnimWithScale(ORIGIN_SCALE - scale, (TEXT_SIZE_OFFSET * scale) + ORIGIN_TEXT_SIZE);
        }
    }

    /**
     * iconScale drives the icon's alpha and its X and Y scale together; tabs without a
     * WNIndexTabView are skipped.
     */
    private void setTabAnimWithScale(float iconScale, float textSize) {
        int tabCount = getTabCount();
        for (int index = 0; index < tabCount; index++) {
            Tab tab = getTabAt(index);
            if (tab != null && tab.getCustomView() instanceof WNIndexTabView) {
                WNIndexTabView wnTabView = (WNIndexTabView) tab.getCustomView();
                ViewCompat.setAlpha(wnTabView.getTabIcon(), iconScale);
                ViewCompat.setScaleY(wnTabView.getTabIcon(), iconScale);
                ViewCompat.setScaleX(wnTabView.getTabIcon(), iconScale);
                // Lifts the title as the icon shrinks: iconScale 0.75 gives -(1 - 0.75) * 20 = -5,
                // and 0 gives -20; at 1 the title stays in place.
                float translationY = -(ORIGIN_SCALE - iconScale) * OFFSET;
                ViewCompat.setTranslationY(wnTabView.getTabTitle(), translationY);
                wnTabView.getTabTitle().setTextSize(textSize);
            }
        }
    }

    /**
     * Returns without change when the item, action, options or active colour is missing.
     */
    private void setTabLineColor(WNMenuItem wnMenuItem) {
        if (wnMenuItem != null && wnMenuItem.getAction() != null && wnMenuItem.getAction().getOptions() != null) {
            WNMenuOptions optionsBean = wnMenuItem.getAction().getOptions();
            String activeColorString = optionsBean.getActiveColor();
            if (activeColorString == null) {
                return;
            }
            // Accepts colours with or without a leading '#': 'FF5000' becomes '#FF5000' before
            // Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
            if (!activeColorString.startsWith(COLOR_PREFIX)) {
                activeColorString = COLOR_PREFIX + activeColorString;
            }
            int activeColor = Color.parseColor(activeColorString);
            setSelectedTabIndicatorColor(activeColor);
        }
    }
}
