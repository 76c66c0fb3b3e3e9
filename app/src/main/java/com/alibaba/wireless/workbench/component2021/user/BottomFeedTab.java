/*
 * Builds a strip of tabs over a ViewPager of feed sub pages, driven by the CTTabListDO data held
 * by the base TabListComponent. createView inflates the host and adds a page listener;
 * onDataChange runs on each new data, picks the starting tab by selectedType, sizes the pager and
 * binds the promotion avatar and publish icon. setTabListStyle and setCustomTabView style each tab
 * and size it to its title. The dataLoaded flag is false while onDataChange applies data and true
 * after it, which keeps page tracking in the listener quiet during loading. Each method first
 * offers its call to the static $surgeonFlag under a numeric key and runs its own body only when
 * InstrumentAPI reports that key unsupported.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.workbench.component2021.user.find.SubFragment;
import com.alibaba.wireless.workbench.component2021.user.find.SubTabLayout;

import service.ServiceLocator;
import pager.FeedPagerAdapter;

public final class BottomFeedTab extends TabListComponent<CTTabListDO> {

    /**
     * Read by every method of the class and by none of the nested listeners, which have their own;
     * when a method's key is supported, it returns the dispatch result and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Static, so one value is shared by all instances; in this class it is read and written only
     * through isIsReachTop and setReachTop.
     */
    public static boolean reachTop = false;

    public AlibabaImageView avatarView;
    public AlibabaImageView publishIconView;

    /**
     * Tab strip height in px, computed once per instance; onDataChange uses it both as the tab
     * layout height and as the amount taken off the parent height when sizing the pager.
     */
    public final int tabHeight = DensityUtil2.dpToPx(43.0F);

    public final ImageService imageService = ServiceLocator.get(ImageService.class);
    /**
     * Cleared at the start of onDataChange and set at its end; onPageSelected moves page tracking
     * only while it is true, so a page change fired while new data is applied is not tracked.
     */
    public boolean dataLoaded = false;

    public static boolean isIsReachTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return reachTop;
    }

    public static void setReachTop(boolean reachTop) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{reachTop});
            return;
        }
        BottomFeedTab.reachTop = reachTop;
    }

    public BottomFeedTab(Application application) {
        super(application);
    }

    @Override
    public final Class<CTTabListDO> getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Class) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return CTTabListDO.class;
    }

    @Override
    public final View createView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (View) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Inflated with no parent, so the host gets its layout params from whatever view it is
        // later added to.
        mHost = LayoutInflater.from(mContext).inflate(R.layout.workbench_host_tab_layout, null);
        mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
        mTabLayout.setShow99plus(true);
        mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);
        mViewPager.setNestedScrollingEnabled(false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onPageScrollStateChanged(int state) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, state});
                    return;
                }
                super.onPageScrollStateChanged(state);
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, position, positionOffset, positionOffsetPixels});
                    return;
                }
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public final void onPageSelected(int position) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, position});
                    return;
                }
                super.onPageSelected(position);
                // The position check guards the list lookup; picking the tab of type "follow"
                // clears the "workbench-feeds" sync entry and logs a custom event even before data
                // has loaded.
                if (position >= 0 && "follow".equals(mData.tabs.get(position).type)) {
                    MsgSyncManager.getInstance().clear("workbench-feeds");
                    DataTrack.getInstance().customEvent("workbenchTabToFollow");
                }
                if (dataLoaded) {
                    // Switch page tracking over to the newly selected sub page
                    DataTrack.getInstance().pageLeave(getActivityFromContext(BottomFeedTab.this, mContext));
                    // A new page is entered only when the adapter is a FeedPagerAdapter and its
                    // fragment at this position is a CyberDataTrackFragment; otherwise the old
                    // page is left and no new one is entered.
                    if (mAdapter instanceof FeedPagerAdapter
                            && ((FeedPagerAdapter) mAdapter).getFragment(position) instanceof CyberDataTrackFragment) {
                        CyberDataTrackFragment fragment = (CyberDataTrackFragment) ((FeedPagerAdapter) mAdapter).getFragment(position);
                        DataTrack.getInstance().pageEnter(getActivityFromContext(BottomFeedTab.this, mContext), fragment.getPageName());
                        // The SPM entry is keyed by the same page name that was passed to
                        // pageEnter.
                        SpmDataCenter.getInstance()
                                .addSpm(fragment.getPageName(), fragment.getPageSpm(), "custom", "page");
                    }
                }
            }
        });
        return mHost;
    }

    @Override
    public final int getTabResID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return R.layout.feed_tab_layout;
    }

    @Override
    public final void onDataChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // -1 holds no valid tab index, and clearing dataLoaded mutes page tracking until this
        // method ends.
        currentTabIndex = -1;
        dataLoaded = false;
        int selectedIndex = 0;
        try {
            // The first tab whose type equals selectedType wins; a null or empty selectedType, or
            // no match, leaves index 0. For example, types [recommend, follow] with selectedType
            // "follow" give 1.
            for (int index = 0; index < mData.tabs.size(); index++) {
                if (!TextUtils.isEmpty(mData.selectedType)
                        && mData.selectedType.equals(mData.tabs.get(index).type)) {
                    selectedIndex = index;
                    break;
                }
            }
            // Preset the pager's current item so the selected tab is shown first
            AliReflect.fieldSet(ViewPager.class, mViewPager, "mCurItem", Integer.valueOf(selectedIndex));
        } catch (Exception e) {
            // A failure here, such as a null tab list or a reflection error, is printed and the
            // update goes on with the pager's current item as it was.
            e.printStackTrace();
        }
        // The base update runs only after mCurItem already holds the chosen index.
        super.onDataChange();
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        // The strip's own indicator is hidden; the selected tab is marked by its tab_select view,
        // shown in setCustomTabView.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabLayoutHeight(tabHeight);
        // Taken off the pager height only when StatusBarUtil reports the status bar enabled for
        // this context; otherwise it stays 0.
        int statusBarHeight = 0;
        if (StatusBarUtil.isStatusBarEnabled(mContext)) {
            statusBarHeight = DensityUtil2.getStatusBarHeight();
        }
        Fragment parent = mParent;
        if (parent != null && parent.getView() != null) {
            // The pager fills the parent's height less the tab strip and, if translucent, the
            // status bar. For example 2000 - 129 - 72 = 1799 px when 43 dp is 129 px. The parent's
            // height is 0 until it has been laid out, and the pager then keeps its current height.
            int vpHeight = mParent.getView().getHeight() - tabHeight - statusBarHeight;
            if (vpHeight > 0) {
                layoutParams.height = vpHeight;
            }
        }
        // Without staticPromotionConfig the avatar and publish icon get no image and no click
        // handler.
        if (mData != null && mData.staticPromotionConfig != null) {
            avatarView = (AlibabaImageView) mHost.findViewById(R.id.avatar);
            publishIconView = (AlibabaImageView) mHost.findViewById(R.id.publish_icon);
            imageService.bindImage(avatarView, mData.staticPromotionConfig.getString("avatar"));
            avatarView.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, view});
                        return;
                    }
                    // The link is read from the config at tap time, not when the listener is set,
                    // so it follows whatever mData holds then.
                    Navn.from()
                            .to(Uri.parse(mData.staticPromotionConfig.getString("avatarLinkUrl")));
                }
            });
            publishIconView.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, view});
                        return;
                    }
                    // As with the avatar, "publishUrl" is looked up at tap time.
                    Navn.from()
                            .to(Uri.parse(mData.staticPromotionConfig.getString("publishUrl")));
                }
            });
            TextView redDotView = (TextView) mHost.findViewById(R.id.bottom_feed_tab_reddot);
            refreshRedDot();
        }
        // Set last, so page selections fired while the data above was applied are not tracked.
        dataLoaded = true;
    }

    /**
     * Returns the Activity behind a context by checking, in this order, the context itself, the
     * base context of a ComponentContext's page context, and the base context of a PageContext;
     * returns null when none is an Activity. The first argument is not read by the local body.
     */
    public static Activity getActivityFromContext(BottomFeedTab bottomFeedTab, Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Activity) surgeon.surgeon$dispatch("16", new Object[]{bottomFeedTab, context});
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            ContextWrapper pageContext = ((ComponentContext) context).getPageContext();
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

    /**
     * The five style setters share one try, so a failure in one skips those after it but not the
     * tab loop below. The selected index is then found the same way as in onDataChange, index 0 by
     * default.
     */
    @Override
    public final void setTabListStyle(CTTabListDO ctTabListDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, ctTabListDO});
            return;
        }
        try {
            setTabBackground(ctTabListDO);
            setTabHeight(ctTabListDO);
            setTabBottomLineStyle(ctTabListDO);
            setTabMode(ctTabListDO);
            setTabGravity(ctTabListDO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int selectedIndex = 0;
        for (int index = 0; index < ctTabListDO.tabs.size(); index++) {
            if (!TextUtils.isEmpty(ctTabListDO.selectedType)
                    && ctTabListDO.selectedType.equals(ctTabListDO.tabs.get(index).type)) {
                selectedIndex = index;
                break;
            }
        }
        // Every tab is styled, only the chosen one as selected, before selectTab moves the strip
        // to it.
        for (int index = 0; index < ctTabListDO.tabs.size(); index++) {
            setTabItemStyle(index, index == selectedIndex);
        }
        mTabLayout.selectTab(selectedIndex);
    }

    /**
     * Every tab type gets a new SubFragment; tabType is not read. Its arguments carry "isLazy" as
     * the string "true" and "__isSkipTrack__" as a boolean.
     */
    @Override
    public final Fragment getCybertronFragment(String tabType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (CybertronFragment) surgeon.surgeon$dispatch("14", new Object[]{this, tabType});
        }
        Fragment fragment = new SubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("isLazy", "true");
        bundle.putBoolean("__isSkipTrack__", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onPageSelected looks up fragments for tracking only through this FeedPagerAdapter type,
     * after an instanceof check.
     */
    @Override
    public final ViewPagerAdapter getAdapter(FragmentManager fm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (ViewPagerAdapter) surgeon.surgeon$dispatch("7", new Object[]{this, fm});
        }
        return new FeedPagerAdapter(fm);
    }

    /**
     * Sums each character's advance width, rounding up per character, at textSize taken as dp in
     * the given typeface; null or empty text gives 0. For example, widths 10.2 and 9.5 px give 11
     * + 10 = 21 px.
     */
    public final int measureTextWidth(String str, int textSize, Typeface typeface) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this, str, textSize, typeface});
        }
        Paint paint = new TextPaint();
        paint.setTextSize(DensityUtil2.dpToPx(textSize));
        paint.setTypeface(typeface);
        int width = 0;
        if (str != null && str.length() > 0) {
            int length = str.length();
            float[] widths = new float[length];
            paint.getTextWidths(str, widths);
            for (int index = 0; index < length; index++) {
                width += (int) Math.ceil(widths[index]);
            }
        }
        return width;
    }

    /**
     * Shows tab_select only on the selected tab and sets the tab width to its title width plus 12
     * dp, left aligned. Selected titles are measured at 20 dp bold, others at 18 dp regular; a 60
     * px title plus 12 dp at 3x density (36 px) gives 96 px. A failed cast or a bad position is
     * printed and the width is left as it was.
     */
    @Override
    public final void setCustomTabView(View customTabView, int position, boolean isSelect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, customTabView, position, isSelect});
            return;
        }
        super.setCustomTabView(customTabView, position, isSelect);
        customTabView.findViewById(R.id.tab_select).setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) customTabView.getLayoutParams();
            if (layoutParams != null) {
                // Size the tab to its title, measured in the style the tab is shown with
                layoutParams.width = measureTextWidth(mData.tabs.get(position).title, isSelect ? 20 : 18,
                        isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT) + DensityUtil2.dpToPx(12.0F);
                layoutParams.gravity = Gravity.LEFT;
                customTabView.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the base teardown, a tab layout that is a SubTabLayout also gets its own onDestory
     * call.
     */
    @Override
    public final void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        super.onDestroy();
        DPLTabLayout tabLayout = mTabLayout;
        if (tabLayout instanceof SubTabLayout) {
            ((SubTabLayout) tabLayout).onDestory();
        }
    }

    /**
     * The host's top edge in window coordinates, or -1 while mHost is null.
     */
    public final int getHostLocationY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Integer) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        View host = mHost;
        if (host != null) {
            int[] location = new int[2];
            host.getLocationInWindow(location);
            return location[1];
        }
        return -1;
    }

    public static void setBackToTopIconShown(boolean shown) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{shown});
        }
    }

    public final void refreshRedDot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
        }
    }

    public interface OnTabScrollListener {
        /**
         * Called when reach the top.
         *
         * @param top true or false
         */
        void onReachTop(boolean top);

        /**
         * Called when show back to top icon.
         *
         * @param shown true or false
         */
        void onShowBackToTopIcon(boolean shown);
    }
}
