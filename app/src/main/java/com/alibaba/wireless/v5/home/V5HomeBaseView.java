/*
 * Runs the home screen's splash countdown and bottom-tab switching on behalf of a V5HomeActivity.
 * The constructor builds the fragment manager and touches tab 0, and init must run once the layout
 * exists, since it looks up the splash container, splash view and tab bar by id. showSplash starts
 * a one-second HIDE_SPLASH tick on a main-looper SafeHandler. overSplash ends the splash when the
 * countdown ends, the skip is clicked or onRenderFinish fires, then shows either the first-launch
 * welcome view or the home tabs. Tab methods set the bar's tab, its selection and the fragment
 * manager's item to the same index; tabs 3 and 4 first require a login sid.
 */
package com.alibaba.wireless.v5.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.init.AppInitMonitor;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.pick.fragment.V7PickFragment;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.ActivityInfoManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.home.fragment.HomeFragmentManager;
import com.alibaba.wireless.v5.home.fragment.SplashFragment;
import com.alibaba.wireless.v5.home.fragment.WelcomeView;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.launch.home.utils.WorkbenchUtils;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.HashMap;
import java.util.Map;

public class V5HomeBaseView {

    /**
     * Delay in milliseconds between countdown ticks, so each HIDE_SPLASH step is one second.
     */
    private static final int SCHEDULER_INTERVAL = 1000;


    /**
     * Message codes handled by mSafeHandler: show splash, countdown tick, fetch dynamic splash,
     * and run the after-splash callback.
     */
    public static final int SHOW_SPLASH = 1;
    public static final int HIDE_SPLASH = 2;
    public static final int DOWNLOADED_SPLASH = 3;
    public static final int AFTER_HIDE_SPLASH = 4;


    private V5HomeActivity homeActivity;

    public HomeFragmentManager mViewManager;

    private FrameLayout mSplashLayout;
    private SplashFragment mSplashView;
    private V5HomeBarView mV5HomeBarView;

    /**
     * Seconds still shown on the splash's countdown label; showSplash resets it from its interval.
     */
    private int hideRemain = 3;


    /**
     * The Activity is cast to V5HomeActivity, so any other Activity type throws ClassCastException
     * here.
     */
    public V5HomeBaseView(Activity context) {
        homeActivity = (V5HomeActivity)context;
        mViewManager = new HomeFragmentManager(homeActivity.getSupportFragmentManager());

        initHomeFragment();
    }

    public void init() {

        // These lookups return null if the activity's layout is not set yet, and later splash and
        // tab calls dereference them.
        mSplashLayout = (FrameLayout)homeActivity.findViewById(R.id.v5_home_splash_layout);
        mSplashView = (SplashFragment)homeActivity.findViewById(R.id.v5_home_splash);

        mV5HomeBarView = (V5HomeBarView)homeActivity.findViewById(R.id.v5_home_bar);

        mViewManager.setCurrentItem(0);
        // On each tab change with a non-null fragment, the fragment's simple class name is
        // broadcast to pop-layer listeners and the activity info is refreshed.
        mViewManager.setOnTabChangeListener(new HomeFragmentManager.OnTabChangeListener() {
            @Override
            public void onChange(int i, Fragment fragment) {
                if (fragment != null) {
                    sendPopLayerBroadcast(homeActivity, fragment.getClass().getSimpleName());
                    ActivityInfoManager.getInstance().updateActivityInfo(homeActivity);
                }
            }
        });
    }

    public void onDestroy() {
        if (null != mV5HomeBarView) {
            mV5HomeBarView.onDestroy();
        }

        if (mSafeHandler != null) {
            mSafeHandler.destroy();
        }
    }



    /**
     * Called only for its side effect of preparing the first fragment; the returned fragment is
     * discarded.
     */
    public void initHomeFragment() {
        mViewManager.getItem(0);
    }

    /**
     * Enters fullscreen with no layout limits, then queues the splash and starts the countdown;
     * showStatusBar undoes both window changes.
     */
    public void showSplash(long interval, int selected) {

        WindowManager.LayoutParams attr = homeActivity.getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        homeActivity.getWindow().setAttributes(attr);
        homeActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        Message msg = mSafeHandler.obtainMessage();
        msg.what = SHOW_SPLASH;
        msg.arg1 = selected;
        // Queued with zero delay rather than called directly, so doShowSplash runs on the main
        // looper after the current message finishes.
        mSafeHandler.sendMessageDelayed(msg, 0);

        // The interval is in milliseconds and truncated to whole seconds: 3500 gives 3. With 1500
        // it gives 1, so the first tick shows 0 and ends the splash after one second.
        hideRemain = (int)(interval / 1000);
        mSplashView.setOverText("跳过: " + hideRemain);

        mSafeHandler.sendEmptyMessageDelayed(HIDE_SPLASH, SCHEDULER_INTERVAL);

    }

    /**
     * Wires the skip control to overSplash and selects the requested tab in both the bar and the
     * fragment manager while the splash still covers them.
     */
    private void doShowSplash(int selected) {

        mSplashView.setOverClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overSplash();
            }
        });
        mV5HomeBarView.setTab(selected);
        mV5HomeBarView.selectedTab(selected);
        mViewManager.setCurrentItem(selected);

        // On a first launch the current app version is recorded through InitDataPre.
        if (AliBaseApplication.getInstance().isFirstEnterApp()) {
            (InitDataPre.getInstance()).setFirstEnterAPP((AliBaseApplication.getInstance()).getVersion());
        }
    }

    /**
     * Skips the splash entirely. Any HIDE_SPLASH tick still waiting is dropped before removeSplash
     * runs, so no countdown step touches the removed splash.
     */
    public void showHomeImmediately(int selected) {
        mSafeHandler.removeMessages(HIDE_SPLASH);
        removeSplash();

        // Unlike overSplash, this path shows no welcome view, schedules no DOWNLOADED_SPLASH and
        // leaves the window flags as they are.
        mSplashLayout.setVisibility(View.GONE);
        mV5HomeBarView.setVisibility(View.VISIBLE);
        mV5HomeBarView.setTab(selected);
        mV5HomeBarView.selectedTab(selected);
        mViewManager.setCurrentItem(selected);

        mSafeHandler.sendEmptyMessage(AFTER_HIDE_SPLASH);
    }

    /**
     * Repeat calls do nothing because mSplashView is nulled, so the dismiss time is recorded once;
     * isHomeTab also relies on this null.
     */
    private void removeSplash() {
        if (mSplashView != null) {
            AppInitMonitor.setSplashDismissTime(System.currentTimeMillis());

            mSplashLayout.removeView(mSplashView);
            mSplashView = null;
        }
    }


    /**
     * Ends the splash early once content is rendered, but only when no ad splash is showing; with
     * an ad the countdown runs on.
     */
    public void onRenderFinish() {
       if (mSplashView != null && !mSplashView.hasAdSplash()) {
           overSplash();
       }
    }

    /**
     * Clears the pending countdown tick first, so it cannot fire again on a splash that has been
     * removed. On the first launch the newbie view is shown, and showHome runs when it ends.
     */
    private void overSplash() {
        mSafeHandler.removeMessages(HIDE_SPLASH);

        // The welcome view is added into the splash container before the splash is removed, so the
        // container stays visible and showHome waits for the welcome view to end.
        if (AliBaseApplication.getInstance().isFirstEnterApp()) {
            showNewBie();
            removeSplash();
        } else {
            showHome();

            removeSplash();
        }

        // Runs in both branches, restoring the status bar hidden by showSplash.
        showStatusBar();
    }

    /**
     * AFTER_HIDE_SPLASH is posted at once, while fetching the dynamic splash is put off 3000 ms
     * until after the home is visible.
     */
    private void showHome() {
        mSplashLayout.setVisibility(View.GONE);
        mV5HomeBarView.setVisibility(View.VISIBLE);

        mSafeHandler.sendEmptyMessage(AFTER_HIDE_SPLASH);
        mSafeHandler.sendEmptyMessageDelayed(DOWNLOADED_SPLASH, 3000);
    }

    private void showStatusBar() {
        WindowManager.LayoutParams attr = homeActivity.getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        homeActivity.getWindow().setAttributes(attr);
        homeActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * The welcome view goes in at index 0 of the splash container; when it ends it removes and
     * releases itself, shows home and records the app version.
     */
    private void showNewBie() {
        final WelcomeView welcomeView = new WelcomeView(homeActivity);
        welcomeView.setOnNewBieOverListener(new WelcomeView.OnNewBieOverListener() {
            @Override
            public void onNewBieOver() {
                mSplashLayout.removeView(welcomeView);
                welcomeView.release();

                showHome();

                (InitDataPre.getInstance()).setFirstEnterAPP((AliBaseApplication.getInstance()).getVersion());
            }
        });

        mSplashLayout.addView(welcomeView, 0);
    }

    /**
     * Reports a page-enter event named after the current bar index 0 to 5; any other index reports
     * nothing, and index 4 uses a seller or buyer name.
     */
    public void onResume() {
        int currentBar = getCurrentBar();
        switch (currentBar) {
            case 0:
                UTLog.pageEnter(homeActivity, "V7HomePage");
                break;

            case 1:
                UTLog.pageEnter(homeActivity, "v7tiaohuofragment");
                break;

            case 2:
                UTLog.pageEnter(homeActivity, "Menu_Wangwang");
                break;

            case 3:
                UTLog.pageEnter(homeActivity, "CartM1688ComPageCart");
                break;

            case 4:
                if (MyAliTools.isSeller()) {
                    UTLog.pageEnter(homeActivity, "workbench_seller");
                } else {
                    UTLog.pageEnter(homeActivity, "workbench_buyer");
                }
                break;
            case 5:
                UTLog.pageEnter(homeActivity, "promotion");
                break;
        }
    }

    /**
     * When the bar's discover layout is visible the pick page is tab 1: it is refreshed if already
     * current, otherwise tab 1 is selected. Otherwise a separate activity is started by action
     * with columnId as an extra.
     */
    public void searchButtonClicked(String columnId) {

            if (mV5HomeBarView.getmBarDiscoverLayout().getVisibility() == View.VISIBLE) {
                if (mViewManager.getCurrentFragment() instanceof V7PickFragment) {
                    ((V7PickFragment)mViewManager.getCurrentFragment()).refreshContent();

                } else {
                    mV5HomeBarView.setTab(1);
                    mV5HomeBarView.selectedTab(1);

                    mViewManager.setCurrentItem(1);
                }
            } else {
                Intent intent = new Intent("com.alibaba.wireless.v5.pick.activity.pick");
                Bundle bundle = new Bundle();
                bundle.putString("columnId", columnId);
                intent.putExtras(bundle);
                homeActivity.startActivity(intent);
            }

    }


    public void homeButtonClicked() {
        mV5HomeBarView.setTab(0);
        mV5HomeBarView.selectedTab(0);

        mViewManager.setCurrentItem(0);

        // Unlike the other tab methods, returning to home also shows the activity's float button.
        homeActivity.showFloatButton();
    }

    public void tradeinButtonClicked() {

        // With no sid the tab is not switched; loginListener calls
        // homeActivity.tradeinButtonClicked once login succeeds.
        if (TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            AliMemberHelper.getService().addLoginListener(loginListener);
            AliMemberHelper.getService().login(true);
        } else {
            mV5HomeBarView.setTab(3);
            mV5HomeBarView.selectedTab(3);

            mViewManager.setCurrentItem(3);
        }
    }

    public void wwButtonClicked() {
        // The wangwang init job is requested before the tab is shown.
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        mV5HomeBarView.setTab(2);
        mV5HomeBarView.selectedTab(2);

        // A repeat tap on tab 2 is a double tap if within 300 ms of the last: taps at 1000 and
        // 1200 give 200, so the list scrolls to the next unread and both times reset to 0, so a
        // third quick tap starts a new pair.
        if (mViewManager.getCurrentItem() == 2) {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            IWW ww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
            if (ww != null) {
                if (mCurTime - mLastTime < 300) {
                    //表示两次点击间隔小于300ms
                    ww.WWFragmentscrollToNextUnread();
                    mCurTime = 0;
                    mLastTime = 0;
                }
            }
        } else {
            mViewManager.setCurrentItem(2);
        }
    }


    /**
     * Times in milliseconds of the last two repeat taps on tab 2; both are 0 after a double tap
     * fires.
     */
    long mLastTime = 0;

    long mCurTime = 0;

    public void promotionClicked() {
        mV5HomeBarView.setTab(5);
        mV5HomeBarView.selectedTab(5);

        mViewManager.setCurrentItem(5);
    }


    /**
     * Returns true only when a sid exists and tab 4 is shown. identity wins over from: with
     * identity set and from "login" only identity is passed; with neither, setCurrentItem gets no
     * params.
     */
    public boolean myaliButtonClicked(String from, String identity) {
        boolean isClicked = false;
        if (TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            // 未登录弹出登录包
            AliMemberHelper.getService().addLoginListener(myaliLoginListenr);
            AliMemberHelper.getService().login(true);
            // Marks on the activity's multi-account handler that the login was started from this
            // tab.
            homeActivity.mMultiAccountHandler.isMyaliLogin = true;
        } else {
            WorkbenchUtils.readNewCount(false);

            mV5HomeBarView.setTab(4);
            mV5HomeBarView.selectedTab(4);

            Map<String, String> myaliParams = new HashMap<String, String>();
            if (!TextUtils.isEmpty(identity)) {
                myaliParams.put("identity", identity);
            } else if ("login".equals(from)) {
                myaliParams.put("from", "login");
            }

            if (myaliParams.size() == 0) {
                mViewManager.setCurrentItem(4);
            } else {
                mViewManager.setCurrentItem(4, myaliParams);
            }

            isClicked =  true;
        }

        return isClicked;
    }


    /**
     * Read from the bar view, not the fragment manager.
     */
    public int getCurrentBar() {
        return mV5HomeBarView.getCurrentBar();
    }

    /**
     * False while the splash or the welcome view is showing, even if item 0 is current.
     */
    public boolean isHomeTab() {
        return mViewManager.getCurrentItem() == 0 && mSplashView == null
                && mSplashLayout.getVisibility() == View.GONE;
    }

    public V5HomeBarView getHomeBarView() {
        return mV5HomeBarView;
    }

    public HomeFragmentManager getViewManager() {
        return mViewManager;
    }

    /**
     * Replays the trade-in tap after a successful login.
     */
    private LoginListener loginListener = new DefaultLoginListener() {
        @Override
        public void success() {
            homeActivity.tradeinButtonClicked();
        }

        @Override
        public boolean isOnlyCallback() {
            return true;
        }
    };


    /**
     * Success does nothing, so the tab-4 tap is not replayed from here.
     */
    private LoginListener myaliLoginListenr = new DefaultLoginListener() {
        @Override
        public void success() {

        }

        @Override
        public boolean isOnlyCallback() {
            return true;
        }
    };



    /**
     * Bound to the main looper, so every splash and tab change it makes runs on the UI thread.
     */
    private SafeHandler mSafeHandler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_SPLASH: {
                    doShowSplash(msg.arg1);
                }
                break;

                case HIDE_SPLASH: {
                    // From 3 the ticks show 2, then 1, then 0 with overSplash, so the splash ends
                    // on the third tick, about three seconds after showSplash.
                    if (hideRemain > 1) {
                        --hideRemain;

                        mSplashView.setOverText("跳过: " + hideRemain);
                        mSafeHandler.sendEmptyMessageDelayed(HIDE_SPLASH, SCHEDULER_INTERVAL);
                    } else {
                        mSplashView.setOverText("跳过: 0");
                        overSplash();
                    }
                }
                break;

                case DOWNLOADED_SPLASH: {
                    SplashFragment.downloadDynamicSplash();
                }
                break;

                case AFTER_HIDE_SPLASH: {
                    // Drops any further queued AFTER_HIDE_SPLASH so several posts in a row run
                    // afterHideSplash once.
                    mSafeHandler.removeMessages(AFTER_HIDE_SPLASH);

                    homeActivity.afterHideSplash();

                }
                break;

            }
        }
    };


    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process get
     * the fragment switch.
     */
    private void sendPopLayerBroadcast(Context context, String name){
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
        intent.putExtra("fragment_name", name);
        intent.putExtra("fragment_param", "params");
        intent.putExtra("fragment_need_activity_param", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
