/*
 * Abstract bottom navigation bar built on LinearLayout; subclasses supply rendering, styling,
 * click handling and lifecycle. selectedTab maps a HOME_BAR_* tab id to a page key and passes it
 * to insertActvityIntent. That method remembers which keys were already selected and tags the
 * hosting activity's intent with "isBack" on repeat visits. selectedTab also updates MarketUtils'
 * current class, sends click events for some tabs and can finally reset the bar style at the index
 * HomeBarManager finds for the tab. setActivity must be called first for the "isBack" tag to be
 * written; without it visits are only recorded.
 */
package com.alibaba.wireless.launch.home.bar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.handler.app.aso.MarketUtils;
import com.alibaba.wireless.launch.home.widget.HomeBarManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.view.RedDot;
import logging.AppLog;
import role.SellerChecker;

import java.util.HashMap;

public abstract class HomeBarView extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Host activity whose intent gets the "isBack" extras; may stay null.
     */
    public Activity mActivity;
    /**
     * Visited page keys mapped to "true"; created on first use.
     */
    public HashMap<String, String> mTabClickRecoder;

    public HomeBarView(Context context) {
        super(context);
    }

    public HomeBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * tabSkip is a HOME_BAR_* id, not a bar position; shouldResetStyle decides whether resetStyle
     * runs after the bookkeeping.
     */
    public void selectedTab(int tabSkip, boolean shouldResetStyle) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(tabSkip), Boolean.valueOf(shouldResetStyle)});
            return;
        }
        switch (tabSkip) {
            case HOME_BAR_HOME:
                insertActvityIntent("V7HomePage");
                MarketUtils.getInstance().setCurrentClass("com.alibaba.wireless.home.secendfloor.V7HomeFragmentWrapper");
                break;
            case HOME_BAR_WW:
                insertActvityIntent("Menu_Wangwang");
                MarketUtils.getInstance().setCurrentClass("");
                break;
            case HOME_BAR_PROJECT:
                insertActvityIntent("CartM1688ComPageCart");
                MarketUtils.getInstance().setCurrentClass("");
                break;
            case HOME_BAR_MYALI:
                // Sellers and buyers get separate keys, so each workbench has its own first-visit
                // state.
                if (SellerChecker.isSeller()) {
                    insertActvityIntent("workbench_seller");
                } else {
                    insertActvityIntent("workbench_buyer");
                }
                MarketUtils.getInstance().setCurrentClass(MarketUtils.WORKBENCH);
                break;
            case HOME_BAR_PROMOTION:
                insertActvityIntent("promotion");
                DataTrack.getInstance().viewClick("promotion");
                MarketUtils.getInstance().setCurrentClass("");
                break;
            case HOME_BAR_CATEGORY_MARKET:
                insertActvityIntent("categoryMarket");
                DataTrack.getInstance().viewClick("categoryMarket");
                MarketUtils.getInstance().setCurrentClass("");
                break;
            // One selection records two keys, "livePage" and "liveMroPage", with a click event for
            // each, so both count as visited afterwards.
            case HOME_BAR_LIVE_PAGE:
                insertActvityIntent("livePage");
                DataTrack.getInstance().viewClick("livePage");
                MarketUtils.getInstance().setCurrentClass("");
                insertActvityIntent("liveMroPage");
                DataTrack.getInstance().viewClick("liveMroPage");
                MarketUtils.getInstance().setCurrentClass("");
                break;
            case HOME_BAR_INDUSTRY_LIVE_PAGE:
                insertActvityIntent("liveMroPage");
                DataTrack.getInstance().viewClick("liveMroPage");
                MarketUtils.getInstance().setCurrentClass("");
                break;
            case HOME_BAR_PLUS_VIP_PAGE:
                insertActvityIntent("plusvip");
                MarketUtils.getInstance().setCurrentClass("");
                break;
            case HOME_BAR_TO_C:
                insertActvityIntent("equity");
                MarketUtils.getInstance().setCurrentClass("");
                break;
            // HOME_BAR_TIAOHUO and unknown ids record nothing and leave the current class
            // unchanged; the style reset below still runs if requested.
            default:
                break;
        }
        if (shouldResetStyle) {
            AppLog.logDebug("V5HomeBarView", "selectedTab, resetStyle, tagSkip = " + tabSkip);
            // resetStyle takes a bar index, so the tab id is first converted through
            // HomeBarManager.findIndexByTargetTab.
            resetStyle(HomeBarManager.findIndexByTargetTab(tabSkip));
        }
    }

    abstract public void setHomeBarManager(HomeBarManager homeBarManager);

    abstract public void setTab(int tabSkip);

    abstract public boolean isBarVisable();

    abstract public void checkBarStyle(boolean shouldResetStyle);

    abstract public void resetStyle(int index);

    abstract public void clearMyali();

    abstract public void restoreBarStyle();

    abstract public void verifyListenerRegister();

    abstract public void onShow();

    abstract public void onDestroy();

    abstract public void updateRedDot(RedDot redDot);

    /**
     * Same as the two-argument form with the style reset always requested.
     */
    public void selectedTab(int tabSkip) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(tabSkip)});
        } else {
            selectedTab(tabSkip, true);
        }
    }

    public void setActivity(Activity a) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, a});
        } else {
            mActivity = a;
        }
    }

    /**
     * 记录已点击过的tab；再次进入时在Activity的intent中标记为 isBack
     *
     * @param key
     */
    private void insertActvityIntent(String key) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, key});
            return;
        }
        // Every key passed by selectedTab is a non-empty literal, so this guard only matters for
        // other callers.
        if (TextUtils.isEmpty(key))
            return;
        // Seeding "V7HomePage" makes even the first home selection count as a return:
        // selectedTab(HOME_BAR_HOME) puts "V7HomePage"="isBack" at once. The first
        // selectedTab(HOME_BAR_WW) only records "Menu_Wangwang"; the second adds the extra
        // "Menu_Wangwang"="isBack".
        if (mTabClickRecoder == null) {
            mTabClickRecoder = new HashMap<String, String>();
            mTabClickRecoder.put("V7HomePage", "true");
        }
        String tabRecord = mTabClickRecoder.get(key);
        if ("true".equals(tabRecord)) {
            // With no activity the extra is skipped, but the key stays recorded, so later visits
            // still count as returns.
            if (mActivity != null) {
                mActivity.getIntent().putExtra(key, "isBack");
            }
        } else {
            mTabClickRecoder.put(key, "true");
        }
    }

    public abstract int getCurrentBar();

    public abstract void notifyTabOnClick(int index);

    public abstract void traceViewExposeAndClick(boolean isAliRecommend, int index);

    /**
     * Tab ids used as tabSkip and mapped to page keys in selectedTab; they are not bar positions.
     */
    public static final int HOME_BAR_HOME = 0, HOME_BAR_TIAOHUO = 1, HOME_BAR_WW = 2, HOME_BAR_PROJECT = 3, HOME_BAR_MYALI = 4,
            HOME_BAR_PROMOTION = 5, HOME_BAR_CATEGORY_MARKET = 6, HOME_BAR_LIVE_PAGE = 7, HOME_BAR_INDUSTRY_LIVE_PAGE = 8, HOME_BAR_PLUS_VIP_PAGE = 9, HOME_BAR_TO_C = 10;
}
