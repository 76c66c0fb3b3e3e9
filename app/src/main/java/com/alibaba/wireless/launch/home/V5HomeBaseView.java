/*
 * Runs the home screen's bottom tab bar: it switches the tab fragments, tracks tab clicks and
 * coordinates with the splash screen. initHomeBar must run before the tab methods. It creates the
 * two Handlers, looks up homeBar and wires the bar's click listener, the fragment manager's
 * tab-change listener and the home page's scroll listener. A tab click goes through
 * handleTabClick, which tracks the click and tells single from double taps, and then into
 * selectTabAt. That method updates the bar, swaps the fragment and may ask for login, which
 * resumes through TabLoginListener. Most methods first check whether $surgeonFlag handles their
 * id; if it does, the call is forwarded to surgeon$dispatch and the body is skipped.
 */
package com.alibaba.wireless.launch.home;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.categoryplus.CategoryMainFragment;
import com.alibaba.wireless.compute.interactive.FragmentInteractive;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.container.ut.BaseNativeFragment;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.home.event.ScrollTopEvent;
import com.alibaba.wireless.home.h5.HomeCH5Fragment;
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.newb.v2.event.HomeNavBarClickEvent;
import com.alibaba.wireless.home.newb.v2.fragment.NewBHomeFragmentV2;
import com.alibaba.wireless.home.v10.util.GrayManager;
import com.alibaba.wireless.im.ui.home.WWMainFragment;
import com.alibaba.wireless.init.interactive.InteractiveCallback;
import com.alibaba.wireless.launch.PageTracker2;
import com.alibaba.wireless.launch.home.bar.HomeBarView;
import com.alibaba.wireless.launch.home.bar.NewHomeBarView;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarTabEntity;
import com.alibaba.wireless.launch.home.bar.tab.BaseAlibabaTabView;
import com.alibaba.wireless.launch.home.bar.tab.HomeAlibabaTabView;
import com.alibaba.wireless.launch.home.fragment.HomeFragmentManager;
import com.alibaba.wireless.launch.home.widget.HomeBarManager;
import com.alibaba.wireless.valdenor.home.PlusVipHomeFragment;
import com.alibaba.wireless.splash.ISplashHelper;
import com.alibaba.wireless.splash.SplashPresenter;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.extra.api.ISPMSetter;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.title.SpmHelper;
import com.alibaba.wireless.workbench.fragment.Workbench_v_2_0Fragment;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import ui.progress.ButtonDrawable;
import launch.InteractiveLaunchRegistry;
import logging.AppLog;
import app.model3.ValueHolder;
import app.nav2.NavRouter;
import refresh.HomeTabRefreshEvent;
import app.cyber.render.ComponentCacheManager;
import scroll.ScrollStateEvent;
import role.SellerChecker;
import spm.SpmUtil2;
import spm.UtUtil;
import app.home.WorkbenchUnreadUpdater;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public final class V5HomeBaseView implements ISplashHelper {
    /**
     * Static and shared by every instance. Each method passes it, with its own string id, to
     * InstrumentAPI.support before running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public final V5HomeActivity activity;
    /**
     * Counts repeated taps on the already selected tab. handleTabClick increments it, and
     * onTabDoubleClick reads it and sets it back to zero.
     */
    public int clickCount;
    /**
     * Stays null until initHomeBar finds it in the activity layout, so the tab, splash and resume
     * methods must not run before that.
     */
    public HomeBarView homeBar;
    public final SplashPresenter splashController;
    /**
     * The last and previous taps on the message tab are compared in selectTabAt case 2 to detect a
     * quick second tap. Both are zeroed after a match.
     */
    public long lastWWClickTime;
    public long previousWWClickTime;
    /**
     * Created in initHomeBar. It holds the 300 ms double-tap check, and onTabDoubleClick clears
     * its queue.
     */
    public Handler resetHandler;
    /**
     * Created in initHomeBar. It holds the 500 ms delayed single-click tracking, which a detected
     * double tap cancels.
     */
    public Handler tabHandler;
    /**
     * Written only here and in resetHome, and both set 0. checkIfShowHomeTab reads it.
     */
    public int currentTab = 0;
    public final HomeFragmentManager fragmentManager;
    /**
     * In this class it is written only by showHomeInteractive. The click listener reads it as the
     * current tab index.
     */
    public int selectedIndex = -1;
    /**
     * Takes 0 or 1 from the stick-scroll callbacks. Only the 0→1 and 1→0 changes post
     * ScrollStateEvent, so a repeated state posts nothing.
     */
    public int lastScrollState = 0;
    /**
     * Created on the first visit to tab 4 when the experiment is on, then reused on later visits.
     */
    @Nullable
    public HomeRenderTask workbenchTask = null;
    /**
     * One listener instance shared by tabs 3 and 4. Its pendingTab holds the most recent tab that
     * was waiting on login.
     */
    public final TabLoginListener loginListener = new TabLoginListener();

    /**
     * The order matters: splashController and fragmentManager are built first, then fragment 0 is
     * fetched early and the experiment group that selectTabAt case 4 later reads is registered.
     */
    public V5HomeBaseView(FragmentActivity activity) {
        this.previousWWClickTime = 0L;
        this.lastWWClickTime = 0L;
        this.activity = (V5HomeActivity) activity;
        this.splashController = new SplashPresenter(this);
        this.fragmentManager = new HomeFragmentManager(activity);
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this});
        } else {
            this.fragmentManager.getFragment(0);
        }
        ExperimentManager2.put(new DefaultVariationGroup("AB_", "202406271722_940"));
    }

    /**
     * Picks the click-tracking id prefix. The new-B page setting wins first; after that, CHome
     * being exactly Boolean.TRUE gives "home_bottom_", and a false or null flag falls to the
     * B-page prefix.
     */
    public final String getBottomTrackPrefix() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
            return (String) iSurgeon.surgeon$dispatch("33", new Object[]{this});
        }
        Boolean isCHome = CHomeFlagManager.getInstance().getIsCHome();
        return NewBConfigManager.INSTANCE.useNewBPage() ? "home_newb_page_bottom_" : Boolean.TRUE.equals(isCHome) ? "home_bottom_" : "home_b_page_bottom_";
    }

    /**
     * Returns "" for null or empty input. A bare name such as "Home" becomes "Page_Home" before
     * lookup, and a name already starting with "Page_" is left as is.
     */
    public final String getSpmBPage(String pageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            return (String) iSurgeon.surgeon$dispatch("32", new Object[]{this, pageName});
        }
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }
        if (!pageName.startsWith("Page_")) {
            pageName = "Page_" + pageName;
        }
        return SpmDataCenter.getInstance().getSpmB(pageName);
    }

    /**
     * Without a fragment manager the entity's link is returned unchanged. Otherwise the tab's SPM
     * prefix is handed with the link to SpmHelper.replaceLastSegment.
     */
    public static String getTabLinkUrl(V5HomeBaseView baseView, int i, HomeBarTabEntity homeBarTabEntity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            return (String) iSurgeon.surgeon$dispatch("30", new Object[]{baseView, Integer.valueOf(i), homeBarTabEntity});
        }
        HomeFragmentManager homeFragmentManager = baseView.fragmentManager;
        if (homeFragmentManager == null) {
            return homeBarTabEntity.getLinkUrl();
        }
        String tabSpmPrefix = baseView.getTabSpmPrefix(i, homeFragmentManager.getFragments(), homeBarTabEntity);
        return SpmHelper.replaceLastSegment(homeBarTabEntity.getLinkUrl(), tabSpmPrefix);
    }

    /**
     * Builds the prefix from the page name of the fragment at index i, chosen by its type, and
     * always ends it with ".tabbar." plus the tab's spmd. For example, spmd "cart" ends the prefix
     * in ".tabbar.cart". A BaseNativeFragment gets a fixed leading segment instead of
     * buildSpmPrefix. Fragments of no listed type use an empty page name. Any exception, such as
     * an out-of-range index or a null fragment, yields "".
     */
    public final String getTabSpmPrefix(int i, Fragment[] fragmentArr, HomeBarTabEntity homeBarTabEntity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            return (String) iSurgeon.surgeon$dispatch("31", new Object[]{this, Integer.valueOf(i), fragmentArr, homeBarTabEntity});
        }
        try {
            Fragment fragment = fragmentArr[i];
            String tabbarSpmd = ".tabbar." + homeBarTabEntity.getSpmd();
            if (fragment instanceof PlusVipHomeFragment) {
                return SpmUtil2.buildSpmPrefix(getSpmBPage(((PlusVipHomeFragment) fragment).getPrefixPageName())) + tabbarSpmd;
            } else if (fragment instanceof BaseNativeFragment) {
                return "a262eq." + getSpmBPage("Page_" + ((BaseNativeFragment) fragment).getPageName()) + tabbarSpmd;
            } else {
                return SpmUtil2.buildSpmPrefix(getSpmBPage(fragment instanceof Workbench_v_2_0Fragment ? ((Workbench_v_2_0Fragment) fragment).getPrefixPageName() : fragment instanceof IHomeFragment ? ((IHomeFragment) fragment).getPrefixPageName() : fragment instanceof ISPMSetter ? ((ISPMSetter) fragment).getPageName() : "")) + tabbarSpmd;
            }
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * A tap on a tab other than the selected one, or any tap on tab type 0, is tracked at once. A
     * tap on the already selected tab instead schedules a single-click track at 500 ms and a
     * double-tap check at 300 ms. Example: taps at 0 and 200 ms leave clickCount at 2 when the
     * first check runs at 300 ms. That check handles the double tap and cancels both pending
     * single-click tracks. A lone tap finds clickCount 1 at 300 ms, so only its single-click track
     * fires at 500 ms.
     */
    public static void handleTabClick(V5HomeBaseView baseView, HomeBarTabEntity homeBarTabEntity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{baseView, homeBarTabEntity});
            return;
        }
        int tabLocalType = homeBarTabEntity.getTabLocalType();
        if (baseView.selectedIndex != tabLocalType || tabLocalType == 0) {
            baseView.trackTabClick(homeBarTabEntity);
        } else {
            // Same tab tapped again: count taps and resolve single or double tap later
            baseView.tabHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    baseView.trackTabClick(homeBarTabEntity);
                }
            }, 500L);
            baseView.clickCount++;
            baseView.resetHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTabDoubleClick(baseView, homeBarTabEntity);
                }
            }, 300L);
        }
    }

    /**
     * When two or more taps were counted, the method tracks a double click, posts a ValueHolder
     * event for the tab type (2, 3, 4 or 9; other types post nothing) and drops the queued
     * single-click tracks. Whatever the count, it then zeroes clickCount and clears the other
     * pending checks, so the next tap starts a fresh window.
     */
    public static void onTabDoubleClick(V5HomeBaseView baseView, HomeBarTabEntity homeBarTabEntity) {
        if (baseView.clickCount >= 2) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "9")) {
                iSurgeon.surgeon$dispatch("9", new Object[]{baseView, homeBarTabEntity});
            } else {
                int tabLocalType = homeBarTabEntity.getTabLocalType();
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "5")) {
                    iSurgeon2.surgeon$dispatch("5", new Object[]{baseView, homeBarTabEntity});
                } else {
                    baseView.trackDoubleClick(homeBarTabEntity, true);
                }
                if (tabLocalType != 2) {
                    if (tabLocalType != 3) {
                        if (tabLocalType != 4) {
                            if (tabLocalType == 9) {
                                EventBus.getDefault().post(new ValueHolder("BAR_PLUS_VIP"));
                                DataTrack.getInstance().viewClick("tabBarDefaultIcon_plusvip_doubleClick");
                            }
                        } else {
                            EventBus.getDefault().post(new ValueHolder("BAR_MYALI"));
                            DataTrack.getInstance().viewClick("tabBarDefaultIcon_workplatform_doubleClick");
                        }
                    } else {
                        EventBus.getDefault().post(new ValueHolder("BAR_PROJECT"));
                        DataTrack.getInstance().viewClick("tabBarDefaultIcon_purchase_doubleClick");
                    }
                } else {
                    EventBus.getDefault().post(new ValueHolder("BAR_WW"));
                    DataTrack.getInstance().viewClick("tabBarDefaultIcon_message_doubleClick");
                }
            }
            // This runs even when the dispatch branch handled the double tap, so the 500 ms
            // single-click tracks never fire after a double tap.
            baseView.tabHandler.removeCallbacksAndMessages(null);
        }
        baseView.clickCount = 0;
        baseView.resetHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A new callback is registered each time. This happens on every fragment change and every
     * onResume. Only onLaunchInteractive does work here: it forwards the tab index to
     * showHomeInteractive.
     */
    public final void registerInteractive(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            iSurgeon.surgeon$dispatch("27", new Object[]{this, Integer.valueOf(i)});
        } else {
            InteractiveLaunchRegistry.getInstance().register(new InteractiveCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onLaunchCompleted() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "3")) {
                        iSurgeon2.surgeon$dispatch("3", new Object[]{this});
                    }
                }

                @Override
                public void onLaunchInteractive() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        V5HomeBaseView.showHomeInteractive(V5HomeBaseView.this, i);
                    }
                }

                @Override
                public void onLaunchSKIInteractive() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "2")) {
                        iSurgeon2.surgeon$dispatch("2", new Object[]{this});
                    }
                }
            });
        }
    }

    /**
     * The dispatch id "16" receives an extra 0 argument. Otherwise the method moves the bar, its
     * selection and the fragment back to tab 0, and on the app's first entry it records the
     * current version with InitDataPre.
     */
    public final void resetHome() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, 0});
            return;
        }
        this.currentTab = 0;
        this.homeBar.setTab(0);
        this.homeBar.selectedTab(0);
        this.fragmentManager.selectTab(0);
        if (AliBaseApplication.getInstance().isFirstEnterApp()) {
            InitDataPre.getInstance().setFirstEnterAPP(AliBaseApplication.getInstance().getVersion());
        }
    }

    /**
     * Publishes the tab's SPM prefix with the "custom" tag. It does nothing when there is no
     * fragment manager or when getTabSpmPrefix yields "", for example after an exception.
     */
    public static void setTabSpm(V5HomeBaseView baseView, int i, HomeBarTabEntity homeBarTabEntity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            iSurgeon.surgeon$dispatch("29", new Object[]{baseView, Integer.valueOf(i), homeBarTabEntity});
            return;
        }
        HomeFragmentManager homeFragmentManager = baseView.fragmentManager;
        if (homeFragmentManager != null) {
            String tabSpmPrefix = baseView.getTabSpmPrefix(i, homeFragmentManager.getFragments(), homeBarTabEntity);
            if (!TextUtils.isEmpty(tabSpmPrefix)) {
                SpmDataCenter.getInstance().setViewSpmPre(tabSpmPrefix, "custom");
            }
        }
    }

    /**
     * Does the same work as the scroll listener that initHomeBar installs, but for a given
     * fragment. Fragments that are not IHomeFragment get no listener.
     */
    public final void setupStickScroll(Fragment fragment) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, fragment});
        } else if (fragment instanceof IHomeFragment) {
            ((IHomeFragment) fragment).setOnStickScrollListener(new AnimationManagerV2.OnStickScrollListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onScrolled(int state) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, state});
                        return;
                    }
                    try {
                        // With the new bar, scroll state is published as events. The older bar
                        // instead toggles the home tab's ButtonDrawable state (1 while scrolled, 0
                        // otherwise).
                        if (V5HomeBaseView.this.homeBar instanceof NewHomeBarView) {
                            if (V5HomeBaseView.this.lastScrollState == 0 && state == 1) {
                                EventBus.getDefault().post(new ScrollStateEvent(false));
                            } else if (V5HomeBaseView.this.lastScrollState == 1 && state == 0) {
                                EventBus.getDefault().post(new ScrollStateEvent(true));
                            }
                            V5HomeBaseView.this.lastScrollState = state;
                        } else {
                            int index = HomeBarManager.findIndexByTargetTab(0);
                            Drawable drawable = HomeBarManager.getInstance().getCurrentConfig().items.get(index).getDrawable();
                            if (drawable instanceof ButtonDrawable) {
                                if (state == 1) {
                                    ((ButtonDrawable) drawable).setState(1);
                                } else {
                                    ((ButtonDrawable) drawable).setState(0);
                                }
                            }
                        }
                        if (fragment instanceof NewBHomeFragmentV2) {
                            ((NewBHomeFragmentV2) fragment).todoStickScrollListener(state);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Skipped while the activity is finishing or destroyed. It sets selectedIndex and then passes
     * to FragmentInteractive the innermost visible fragment: the home fragment's own child when it
     * has one, otherwise the top-level fragment. Any exception is logged, not thrown.
     */
    public static void showHomeInteractive(V5HomeBaseView baseView, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            iSurgeon.surgeon$dispatch("28", new Object[]{baseView, Integer.valueOf(i)});
        } else {
            AppLog.logDebug("poplayer_show", "activityShowHome");
            try {
                if (!baseView.activity.isFinishing() && !baseView.activity.isDestroyed()) {
                    baseView.selectedIndex = i;
                    FragmentInteractive fragmentInteractive = InteractiveManager.getInstance().getFragmentInteractive();
                    if (fragmentInteractive != null) {
                        if (!(baseView.fragmentManager.getCurrentFragment() instanceof IHomeFragment)) {
                            fragmentInteractive.onFragmentResume(baseView.fragmentManager.getCurrentFragment());
                            return;
                        }
                        IHomeFragment iHomeFragment = (IHomeFragment) baseView.fragmentManager.getCurrentFragment();
                        if (iHomeFragment == null || iHomeFragment.getCurrentFragment() == null) {
                            fragmentInteractive.onFragmentResume(baseView.fragmentManager.getCurrentFragment());
                        } else {
                            fragmentInteractive.onFragmentResume(iHomeFragment.getCurrentFragment());
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.errorText("V5HomeBaseView", e.getMessage());
            }
        }
    }

    /**
     * Used for both the real double tap and the home-tab single tap on the new bar. The action
     * entry is added only when doubleClick is true. The tracking id ends in "_top_clk", for
     * example prefix + "home" + "_top_clk".
     */
    public final void trackDoubleClick(HomeBarTabEntity homeBarTabEntity, boolean doubleClick) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, homeBarTabEntity, Boolean.valueOf(doubleClick)});
        } else if (homeBarTabEntity != null) {
            String spmd = homeBarTabEntity.getSpmd();
            String bottomTrackPrefix = getBottomTrackPrefix();
            String trackId = bottomTrackPrefix + homeBarTabEntity.getSpmd() + "_top_clk";
            HashMap hashMap = new HashMap();
            hashMap.put("spm-cnt", "a262eq.12498934.tabbar." + spmd);
            if (doubleClick) {
                hashMap.put("action", "shuangji");
            }
            // This unboxes the CHome flag directly, unlike getBottomTrackPrefix, so it expects the
            // flag to be set.
            if (!CHomeFlagManager.getInstance().getIsCHome()) {
                hashMap.put("arg1_none_prefix", "true");
            }
            DataTrack.getInstance().viewClick("", trackId, hashMap);
        }
    }

    /**
     * A tap on the "home"/"homepage" tab while an IHomeFragment is shown under the new bar is
     * recorded as a top-click without the double flag. Every other tab gets a "_clk" event with
     * the single-tap action value. The two events never both fire for one call.
     */
    public final void trackSingleClick(HomeBarTabEntity homeBarTabEntity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, homeBarTabEntity});
        } else if (homeBarTabEntity != null) {
            boolean doubleClickTracked = false;
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "7")) {
                doubleClickTracked = ((Boolean) iSurgeon2.surgeon$dispatch("7", new Object[]{this, homeBarTabEntity})).booleanValue();
            } else if (("home".equals(homeBarTabEntity.getSpmd()) || "homepage".equals(homeBarTabEntity.getSpmd())) && (this.fragmentManager.getCurrentFragment() instanceof IHomeFragment) && (this.homeBar instanceof NewHomeBarView)) {
                trackDoubleClick(homeBarTabEntity, false);
                doubleClickTracked = true;
            }
            if (!doubleClickTracked) {
                String spmd = homeBarTabEntity.getSpmd();
                String bottomTrackPrefix = getBottomTrackPrefix();
                String trackId = bottomTrackPrefix + homeBarTabEntity.getSpmd() + "_clk";
                HashMap hashMap = new HashMap();
                hashMap.put("spm-cnt", "a262eq.12498934.tabbar." + spmd);
                hashMap.put("action", "danji");
                if (!CHomeFlagManager.getInstance().getIsCHome()) {
                    hashMap.put("arg1_none_prefix", "true");
                }
                DataTrack.getInstance().viewClick("", trackId, hashMap);
            }
        }
    }

    /**
     * Always records the single-click event first. Tab types 2, 3, 4 and 9 then also log a per-tab
     * click name, and type 4 splits on whether the user is a seller. Other types stop after the
     * first event.
     */
    public final void trackTabClick(HomeBarTabEntity homeBarTabEntity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, homeBarTabEntity});
            return;
        }
        trackSingleClick(homeBarTabEntity);
        int tabLocalType = homeBarTabEntity.getTabLocalType();
        if (tabLocalType != 2) {
            if (tabLocalType != 3) {
                if (tabLocalType != 4) {
                    if (tabLocalType != 9) {
                        return;
                    }
                    DataTrack.getInstance().viewClick("plusvip");
                } else if (SellerChecker.isSeller()) {
                    DataTrack.getInstance().viewClick("workbench_seller");
                } else {
                    DataTrack.getInstance().viewClick("workbench_buyer");
                }
            } else {
                DataTrack.getInstance().viewClick("CartM1688ComPageCart");
            }
        } else {
            DataTrack.getInstance().viewClick("Menu_Wangwang");
        }
    }

    /**
     * Switches to tab 0 and returns true only when currentTab is 2 and the activity's bar manager
     * exists with style 2. Otherwise it changes nothing and returns false.
     */
    @Override
    public final boolean checkIfShowHomeTab() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        } else if (this.currentTab != 2 || this.activity.getHomeBarManager() == null || this.activity.getHomeBarManager().getCurrentStyle() != 2) {
            return false;
        } else {
            this.homeBar.setTab(0);
            this.homeBar.selectedTab(0);
            this.fragmentManager.selectTab(0);
            return true;
        }
    }

    @Override
    @NonNull
    public final Activity getActivity() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (Activity) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : this.activity;
    }

    /**
     * Needs initHomeBar to have set homeBar. onResume relies on it to re-register the interactive
     * callback for the shown tab.
     */
    public final int getCurrentBarIndex() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "24") ? ((Integer) iSurgeon.surgeon$dispatch("24", new Object[]{this})).intValue() : this.homeBar.getCurrentBar();
    }

    public final HomeBarView getHomeBar() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "25") ? (HomeBarView) iSurgeon.surgeon$dispatch("25", new Object[]{this}) : this.homeBar;
    }

    public final HomeFragmentManager getFragmentManager() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "26") ? (HomeFragmentManager) iSurgeon.surgeon$dispatch("26", new Object[]{this}) : this.fragmentManager;
    }

    /**
     * Must run before any tab click or selectTabAt. It creates the Handlers that handleTabClick
     * posts to, and it assigns homeBar, which almost every other method dereferences.
     */
    public final void initHomeBar() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        this.tabHandler = new Handler();
        this.resetHandler = new Handler();
        this.homeBar = (HomeBarView) this.activity.findViewById(R.id.v5_home_bar);
        AppLog.logInfo("V5HomeActivity", "init act:" + this.activity);
        AppLog.logInfo("V5HomeActivity", "init homeBar:" + this.homeBar);
        AppLog.logInfo("V5HomeActivity", "init baseview:" + this);
        // Only the new bar type gets this click listener. With the older bar, clicks are not
        // routed through handleTabClick here.
        if (this.homeBar instanceof NewHomeBarView) {
            ((NewHomeBarView) this.homeBar).setOnTabClickListener(new NewHomeBarView.OnTabClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void click(BaseAlibabaTabView tab) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, tab});
                        return;
                    }
                    HomeBarTabEntity tabData = tab.getTabData();
                    // Captured before handleTabClick runs, so the SPM prefix and outer link are
                    // built from the fragment at the index that was current before this click.
                    int i = selectedIndex;

                    if (tabData != null) {
                        String linkUrl = tabData.getLinkUrl();
                        // Outer tabs with a link open that URL through NavRouter and only log a
                        // click. They never change the selected tab or fragment.
                        if (tabData.isOuter() && !TextUtils.isEmpty(linkUrl)) {
                            NavRouter.create(null).navigate(Uri.parse(getTabLinkUrl(V5HomeBaseView.this, i, tabData)));
                            UTLog.pageButtonClick("tabBarDefaultIcon_" + tabData.getTabType());
                            trackSingleClick(tabData);
                        } else {
                            handleTabClick(V5HomeBaseView.this, tabData);

                            // Asks the home page to refresh when the homepage tab is tapped while
                            // another index is current.
                            if ("homepage".equals(tabData.getTabType()) && V5HomeBaseView.this.selectedIndex != tab.getCurrentIndex()) {
                                EventBus.getDefault().post(new HomeTabRefreshEvent());
                            }
                            // The trailing arguments give selectTabAt a strArr of {"", "",
                            // linkUrl}. Cases 7–10 read the link from strArr[2], and case 4's
                            // identity/login checks find empty values.
                            selectTabAt(tabData.getTabLocalType(), "", "", linkUrl);
                            setTabSpm(V5HomeBaseView.this, i, tabData);
                        }
                    }

                    if (tab instanceof HomeAlibabaTabView) {
                        EventBus.getDefault().post(new HomeNavBarClickEvent());
                    }
                }
            });
        }
        // fragmentManager.selectTab(0) runs here before the change listener is attached, so that
        // first selection does not reach onChange.
        this.homeBar.setActivity(this.activity);
        this.fragmentManager.selectTab(0);
        this.fragmentManager.setOnTabChangeListener(new HomeFragmentManager.OnTabChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onChange(int i, Fragment fragment) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, i, fragment});
                    return;
                }
                // A null fragment is ignored. Otherwise the method re-registers the interactive
                // callback and tracks the page. Tab 0 gets the gray filter at once, while other
                // tabs have it cleared after 100 ms.
                if (fragment != null) {
                    registerInteractive(i);
                    PageTracker2.getInstance().trackPage(activity);
                    if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                        if (i == 0) {
                            GrayManager.getInstance().makeViewGray(activity.getWindow().getDecorView());
                        } else {
                            Handler_.getMainHandler().postDelayed(new Runnable() {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public final void run() {
                                    ISurgeon surgeon = $surgeonFlag;
                                    if (InstrumentAPI.support(surgeon, "1")) {
                                        surgeon.surgeon$dispatch("1", new Object[]{this});
                                        return;
                                    }
                                    GrayManager.getInstance().clearViewGray(activity.getWindow().getDecorView());
                                }
                            }, 100L);
                        }
                    }
                }
            }
        });
        // Covers only the home page current at init. Other home fragments get the same listener
        // through setupStickScroll.
        Fragment homeFragment = this.fragmentManager.getHomePageWrapper().getCurrentHomePage();
        if (homeFragment instanceof IHomeFragment) {
            ((IHomeFragment) homeFragment).setOnStickScrollListener(new AnimationManagerV2.OnStickScrollListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onScrolled(int state) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, state});
                        return;
                    }
                    try {
                        if (V5HomeBaseView.this.homeBar instanceof NewHomeBarView) {
                            // Posts ScrollStateEvent(false) when scrolling leaves the top (0→1)
                            // and true when it returns (1→0). lastScrollState is what selectTabAt
                            // case 0 later checks.
                            if (V5HomeBaseView.this.lastScrollState == 0 && state == 1) {
                                EventBus.getDefault().post(new ScrollStateEvent(false));
                            } else if (V5HomeBaseView.this.lastScrollState == 1 && state == 0) {
                                EventBus.getDefault().post(new ScrollStateEvent(true));
                            }
                            V5HomeBaseView.this.lastScrollState = state;
                        } else {
                            int index = HomeBarManager.findIndexByTargetTab(0);
                            Drawable drawable = HomeBarManager.getInstance().getCurrentConfig().items.get(index).getDrawable();
                            if (drawable instanceof ButtonDrawable) {
                                if (state == 1) {
                                    ((ButtonDrawable) drawable).setState(1);
                                } else {
                                    ((ButtonDrawable) drawable).setState(0);
                                }
                            }
                        }
                        if (homeFragment instanceof NewBHomeFragmentV2) {
                            ((NewBHomeFragmentV2) homeFragment).todoStickScrollListener(state);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns the field directly without the dispatch check that getFragmentManager performs.
     */
    public final HomeFragmentManager getHomeFragmentManager() {
        return fragmentManager;
    }

    /** The index of the tab shown now, -1 before any. */
    public final int getCurrentTab() {
        return selectedIndex;
    }

    /** The home tab counts as shown only once the splash is done. */
    public final boolean isHomeTab() {
        return selectedIndex == 0 && isSplashDone();
    }

    /**
     * isHomeTab depends on this. Unless dispatched, it reports the splash presenter's finished
     * flag.
     */
    public final boolean isSplashDone() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "18") ? ((Boolean) iSurgeon.surgeon$dispatch("18", new Object[]{this})).booleanValue() : this.splashController.isFinished();
    }

    /**
     * Releases the bar when it was created and leaves the EventBus only when this object is
     * registered, so a second call is harmless.
     */
    public final void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (this.homeBar != null) {
            this.homeBar.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Uses the bar's current index rather than selectedIndex, so homeBar must already be
     * initialised.
     */
    public void onResume() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        registerInteractive(getCurrentBarIndex());
        this.homeBar.onShow();
    }

    /**
     * Moves on to the home screen only when no splash is currently showing. Otherwise it leaves
     * the splash in place.
     */
    public final void checkSplash() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this});
        } else if (!this.splashController.isSplashShowing()) {
            this.splashController.proceedToHome();
        }
    }

    /**
     * The event goes out even when the state is already 0. This forces listeners back to the
     * non-scrolled look.
     */
    public final void resetScrollState() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        EventBus.getDefault().post(new ScrollStateEvent(true));
        this.lastScrollState = 0;
    }

    /**
     * Switches to tab i, where i is a tab local type. strArr carries optional extras: strArr[0]
     * can be "onlyTab", "login" or a category link; strArr[1] is a workbench identity; strArr[2]
     * is a link for tabs 5 and 7–10. Tabs 3 and 4 may ask for login and resume through
     * loginListener. Unknown types do nothing.
     */
    public final void selectTabAt(int i, String... strArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            iSurgeon.surgeon$dispatch("23", new Object[]{this, Integer.valueOf(i), strArr});
            return;
        }
        HomeFragmentManager homeFragmentManager = this.fragmentManager;

        // While already on the new-bar home fragment, re-selecting tab 0 scrolls instead of
        // switching, unless strArr[0] is "onlyTab". When scrolled (state 1) it jumps to the top
        // and resets the state. At the top it posts ScrollRecommendEvent. In every other case it
        // switches the bar and fragment to tab 0.
        if (i == 0) {
            if ((strArr.length == 0 || !"onlyTab".equals(strArr[0])) && (homeFragmentManager.getCurrentFragment() instanceof IHomeFragment)
                && (homeBar instanceof NewHomeBarView)) {
                if (lastScrollState == 1) {
                    EventBus.getDefault().post(new ScrollTopEvent());
                    EventBus.getDefault().post(new ScrollStateEvent(true));
                    lastScrollState = 0;
                } else {
                    EventBus.getDefault().post(new ScrollRecommendEvent());
                }
            } else {
                homeBar.notifyTabOnClick(i);
                homeBar.setTab(0);
                homeBar.selectedTab(0, false);
                homeFragmentManager.selectTab(0);
            }
            return;
        }

        TabLoginListener tabLoginListener = loginListener;
        switch (i) {
            case 2:
                homeBar.notifyTabOnClick(i);
                // Taps while the message fragment is shown never reselect it; they only compare
                // tap times. Example: taps at 1000 and 1200 ms give 200 < 300, so the view scrolls
                // to the next unread conversation and both times reset to 0.
                if (homeFragmentManager.getCurrentFragment() instanceof WWMainFragment) {
                    // Two taps within 300 ms jump to the next unread conversation
                    this.previousWWClickTime = this.lastWWClickTime;
                    this.lastWWClickTime = System.currentTimeMillis();
                    if (this.lastWWClickTime - this.previousWWClickTime < 300 && (homeFragmentManager.getCurrentFragment() instanceof WWMainFragment)) {
                        ((WWMainFragment) homeFragmentManager.getCurrentFragment()).scrollToNextUnread();
                        this.previousWWClickTime = 0L;
                        this.lastWWClickTime = 0L;
                    }
                    return;
                }
                homeBar.setTab(2);
                homeBar.selectedTab(2, false);
                homeFragmentManager.selectTab(2);

                // Unlike tab 3, the message tab is shown first and login is only requested
                // afterwards, with no listener registered.
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getSid())) {
                    UtUtil.requireLogin(2);
                }
                break;
            case 3:
                // Without a session the cart tab is not shown. The tab is saved as pending, the
                // shared listener is registered and login is requested; after a successful login,
                // success re-enters this case.
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getSid())) {
                    tabLoginListener.setPendingTab(3);
                    MemberServiceHolder.getInstance().addLoginListener(tabLoginListener);
                    UtUtil.requireLogin(3);
                    break;
                }
                MemberServiceHolder.getInstance().removeLoginListener(tabLoginListener);
                homeBar.notifyTabOnClick(i);
                homeBar.setTab(3);
                homeBar.selectedTab(3, false);
                homeFragmentManager.selectTab(3);
                break;
            case 4: {
                // When the experiment value (default "true") is "true", one HomeRenderTask is
                // started and registered under the "MyWorkbenchFragment" key if that key is
                // absent. This lets the workbench fragment find prepared work.
                if ("true".equals(ExperimentManager2.getValue("AB_", "202406271722_940",
                    "isNewExp", "true"))) {
                    if (workbenchTask == null) {
                        workbenchTask = new HomeRenderTask();
                        workbenchTask.startTask(getActivity());
                    }
                    ComponentCacheManager instance = ComponentCacheManager.INSTANCE;
                    if (!instance.getPrepareConfigs().containsKey("MyWorkbenchFragment"))
                        instance.getPrepareConfigs().put("MyWorkbenchFragment", workbenchTask);
                }
                MemberServiceHolder.getInstance().removeLoginListener(tabLoginListener);
                WorkbenchUnreadUpdater.requestUnread(false);
                homeBar.notifyTabOnClick(i);
                homeBar.setTab(4);
                homeBar.selectedTab(4, false);
                HashMap tabParams = new HashMap();

                // An identity in strArr[1] takes priority over the "login" origin in strArr[0].
                // With neither present the map stays empty, and the plain selectTab path is used
                // instead of showTab.
                if (strArr.length > 1 && !TextUtils.isEmpty(strArr[1])) {
                    tabParams.put("identity", strArr[1]);
                } else if (strArr.length > 0 && "login".equals(strArr[0])) {
                    tabParams.put("from", "login");
                }

                if (tabParams.size() == 0) {
                    homeFragmentManager.selectTab(4);
                } else {
                    homeFragmentManager.showTab(4, tabParams);
                }

                // The workbench tab is shown even without a session. Login is then requested, and
                // the activity's multi-account handler is flagged as waiting.
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getSid())) {
                    tabLoginListener.setPendingTab(4);
                    MemberServiceHolder.getInstance().addLoginListener(tabLoginListener);
                    UtUtil.requireLogin(4);
                    activity.mMultiAccountHandler.loginPending = true;
                }
                break;
            }
            case 5:
                // The selected URL is stored only for the new bar and only when exactly three
                // extras arrive, as from the tab click listener.
                if (this.homeBar instanceof NewHomeBarView && strArr.length == 3 && !TextUtils.isEmpty(strArr[2])) {
                    HomeBarManager.getInstance().setSelectedUrl(strArr[2]);
                }
                homeBar.notifyTabOnClick(i);
                homeBar.setTab(5);
                homeBar.selectedTab(5, false);
                homeFragmentManager.selectTab(5);
                break;
            case 6:
                homeBar.notifyTabOnClick(i);
                homeBar.setTab(6);
                homeBar.selectedTab(6, false);
                homeFragmentManager.selectTab(6);
                // A category fragment not yet added gets the link as its "linkUrl" argument. An
                // attached one is told to select it directly with selectWithUrl.
                if (homeFragmentManager.getCurrentFragment() instanceof CategoryMainFragment) {
                    CategoryMainFragment categoryMainFragment = (CategoryMainFragment) homeFragmentManager.getCurrentFragment();
                    if (!categoryMainFragment.isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("linkUrl", strArr[0]);
                        categoryMainFragment.setArguments(bundle);
                        break;
                    }
                    categoryMainFragment.selectWithUrl(strArr[0]);
                }
                break;
            case 7: {
                homeBar.notifyTabOnClick(i);
                homeBar.setTab(7);
                homeBar.selectedTab(7, false);
                homeFragmentManager.selectTab(7);
                Fragment currentFragment4 = homeFragmentManager.getCurrentFragment();
                // Adds the link to the fragment's existing arguments, creating a Bundle if none
                // exist, so other arguments are kept.
                if (strArr.length > 2 && strArr[2] != null) {
                    Bundle bundle;
                    if (currentFragment4.getArguments() == null) {
                        bundle = new Bundle();
                    } else {
                        bundle = currentFragment4.getArguments();
                    }
                    bundle.putString("linkUrl", strArr[2]);
                    currentFragment4.setArguments(bundle);
                }
                break;
            }
            case 8: {
                homeBar.notifyTabOnClick(i);
                homeBar.setTab(8);
                homeBar.selectedTab(8, false);
                homeFragmentManager.selectTab(8);
                Fragment fragment = homeFragmentManager.getCurrentFragment();
                if (strArr.length > 2 && strArr[2] != null) {
                    Bundle bundle;
                    if (fragment.getArguments() == null) {
                        bundle = new Bundle();
                    } else {
                        bundle = fragment.getArguments();
                    }
                    bundle.putString("linkUrl", strArr[2]);
                    fragment.setArguments(bundle);
                }
                break;
            }
            case 9:
                homeBar.notifyTabOnClick(i);
                homeBar.setTab(9);
                homeBar.selectedTab(9, false);
                homeFragmentManager.selectTab(9);
                if (homeFragmentManager.getCurrentFragment() instanceof PlusVipHomeFragment) {
                    PlusVipHomeFragment plusVipHomeFragment = (PlusVipHomeFragment) homeFragmentManager.getCurrentFragment();
                    // Unlike cases 7 and 8, this replaces the fragment's arguments with a new
                    // Bundle that holds only the link.
                    if (strArr[2] != null) {
                        Bundle plusVipArgs = new Bundle();
                        plusVipArgs.putString("linkUrl", strArr[2]);
                        plusVipHomeFragment.setArguments(plusVipArgs);
                    }
                }
                break;
            case 10:
                homeBar.notifyTabOnClick(i);
                homeBar.setTab(10);
                homeBar.selectedTab(10, false);
                homeFragmentManager.selectTab(10);
                if (homeFragmentManager.getCurrentFragment() instanceof HomeCH5Fragment) {
                    HomeCH5Fragment homeCH5Fragment = (HomeCH5Fragment) homeFragmentManager.getCurrentFragment();
                    // This fragment reads its link under the key "url", not "linkUrl".
                    if (strArr[2] != null) {
                        Bundle homeCH5Args = new Bundle();
                        homeCH5Args.putString("url", strArr[2]);
                        homeCH5Fragment.setArguments(homeCH5Args);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the delay straight to the splash presenter's showSplash.
     */
    public final void setSplashDelay(long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this, Long.valueOf(j)});
        } else {
            this.splashController.showSplash(j);
        }
    }

    /**
     * Makes the tab bar visible and lets the activity finish its post-splash work. It does not
     * change the selected tab.
     */
    @Override
    public final void showHome() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        this.homeBar.setVisibility(View.VISIBLE);
        this.activity.afterHideSplash();
    }

    /**
     * Closes the splash first, then shows the bar and selects tab i on both the bar and the
     * fragment manager before the activity's post-splash step.
     */
    public final void showHomeTab(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.splashController.closeSplash();
        this.homeBar.setVisibility(View.VISIBLE);
        this.homeBar.setTab(i);
        this.homeBar.selectedTab(i);
        this.fragmentManager.selectTab(i);
        this.activity.afterHideSplash();
    }


    /**
     * Resumes a tab switch that was waiting on login. Only the last tab passed to setPendingTab is
     * reopened, and selectTabAt removes this listener again once a session exists.
     */
    public final class TabLoginListener extends DefaultLoginListener {
        private static transient ISurgeon $surgeonFlag;
        public int pendingTab;

        @Override
        public final boolean isOnlyCallback() {
            ISurgeon iSurgeon = $surgeonFlag;
            // Returns true unless the dispatch check overrides it.
            return InstrumentAPI.support(iSurgeon, "3") ? ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue() : true;
        }

        public final void setPendingTab(int i) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
            } else {
                this.pendingTab = i;
            }
        }

        @Override
        public final void success() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this});
            } else {
                // Re-enters selectTabAt with no extras. Case 4 then uses plain selectTab without
                // identity or login parameters.
                V5HomeBaseView.this.selectTabAt(this.pendingTab, new String[0]);
            }
        }
    }
}
