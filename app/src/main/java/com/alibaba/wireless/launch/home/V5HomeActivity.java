package com.alibaba.wireless.launch.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.cigsaw.core.Cigsaw;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.developer.extend.DeveloperActivityLifecycleCallbacks;
import com.alibaba.wireless.divine_purchase.event.BackPressedListener;
import com.alibaba.wireless.event.PressListener;
import com.alibaba.wireless.flow.FlowService;
import com.alibaba.wireless.home.component.hole.SplashEvent;
import com.alibaba.wireless.home.event.GoHomeTabEvent;
import com.alibaba.wireless.home.event.HomeGuessRefreshEvent;
import com.alibaba.wireless.home.event.HomePageBackListener;
import com.alibaba.wireless.home.event.HomeRenderFinishEvent;
import com.alibaba.wireless.home.event.SplashOverEvent;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.home.home2c.SwitchCHomePageEvent;
import com.alibaba.wireless.home.utils.StatusBarManager;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.launch.home.bar.HomeBarView;
import com.alibaba.wireless.launch.home.bar.NewHomeBarView;
import com.alibaba.wireless.launch.home.fragment.HomeFragmentManager;
import com.alibaba.wireless.launch.home.widget.HomeBarManager;
import com.alibaba.wireless.launch.jsbridge.AliBottomBarHandler;
import com.alibaba.wireless.launcher.biz.InitWingEvent;
import com.alibaba.wireless.preload.PreloadUtils;
import com.alibaba.wireless.rehoboam.utils.AbUtils;
import com.alibaba.wireless.rehoboam.utils.RHBCompensateTrack;
import com.alibaba.wireless.rehoboam.v3.common.SplashHelper;
import com.alibaba.wireless.share.service.ShareRecognizeTokenService;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.extra.api.IgnoreZenlarexFragementPageDataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ArchConfig;
import com.alibaba.wireless.util.ConfigHelper2;
import com.alibaba.wireless.util.DeviceBrandUtils;
import com.alibaba.wireless.util.DeviceUtils2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.workbench.util.HomeUtils;
import com.alibaba.wireless.widget.view.RedDot;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.ut.mini.UTAnalytics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.backpress.BackPressedEvent;
import device.DeviceIdProvider;
import app.flow.FlowGateReappearEvent;
import app.home.HomeLoginListener;
import app.home.OverlayFlowReporter;
import app.home.WorkbenchUnreadUpdater;
import app.home2.HomeManager2;
import app.launcher2.BootstrapSwitch;
import app.login.AutoLogin;
import app.startup2.MarcoStartTask;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import app.monitor2.LoadMonitorManager;
import app.permission.PermissionRequester;
import app.phoenix.MarcoPreferences;
import reddot.RedDotEvent;
import app.scheduler.MarcoExecutor;
import app.share.ZhiTokenEvent;
import app.simulator.SimulatorRefreshEvent;
import app.util.core.AppListReporter;
import app.util.core.OrderSettings;
import home.viewcache.ViewCache;
import home.viewcache.ViewCache2;
import logging.AppLog;
import logging.TaskExecutor2;
import service.ServiceLocator;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

/**
 * Home screen activity. It builds the tab bar and home fragments, runs the splash flow, routes
 * intents to tabs and handles back presses. Every method first hands off to $surgeonFlag when
 * InstrumentAPI.support accepts its key, and then skips the body.
 */
@PopLayer.PopupAllowedFromFragment
public class V5HomeActivity extends V5BaseLibActivity implements IgnoreZenlarexFragementPageDataTrack {
    /**
     * Null by default, so InstrumentAPI.support refuses the key and each method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag = null;
    public static final String LOGIN_SUCCESS_TIME = "login_success_time_stamp";
    public static final String TAG = "V5HomeActivity";
    /** The home activity created last, held weakly; null before the first one. */
    public static WeakReference<V5HomeActivity> HOME_ACTIVITY;
    private BroadcastReceiver hwStatusReceiver;
    private boolean isPause = true;
    private View mContentView;
    private HomeBarManager mHomeBarManager;
    /**
     * Tri-state flag. TRUE means the last back press exited home, so the next onResume resets
     * scroll state. onResume clears it to null.
     */
    private Boolean mIsBackDoubleClick;
    /**
     * True for 3000 ms after the first back press. A second press inside that window exits.
     */
    private boolean mIsDoubleClickBack;
    /** The latest reset posted by onKeyDown; only this one may clear mIsDoubleClickBack. */
    private Runnable mDoubleClickBackReset;
    private LoginListener mLoginListener;
    public V5HomeBaseView mV5HomeBaseView;
    private Bundle savedBundle;
    private boolean mAfterSplash = false;
    private boolean mFirstIn = true;
    private boolean mSimulatorActivation = true;
    private boolean loginAutoReco = false;
    /**
     * Set when auto-login was wanted before the splash ended. onEvent(SplashOverEvent) runs the
     * login and clears the flag.
     */
    private boolean loginAutoAfterSplash = false;
    /**
     * Starts true, so a ZhiTokenEvent arriving before the home becomes interactive does not
     * trigger a second autoLogin.
     */
    private boolean loginAutoOnInteractive = true;
    private boolean recoZhiTokenOnce = false;
    private boolean flowGateReappear = false;
    private static DeveloperActivityLifecycleCallbacks sDeveloperCallbacks;
    public HomeLoginListener mMultiAccountHandler = new HomeLoginListener();
    PressListener mPressListener = new HomePageBackListener();
    /**
     * Posted 10 s after onCreate. onDestroy removes the callback and nulls the field.
     */
    private Runnable runnable = new MarketInitTask();
    /**
     * A LIFO stack: the most recently pushed listener consumes the next back press and is popped.
     */
    private Stack<BackPressedListener> backPressedListeners = new Stack<>();
    private List<PressListener> pressListeners = new ArrayList();

    /**
     * Returns true when auto-login applies. That needs no session, a token not recognised
     * (loginAutoReco), the old flow and no flow-gate reappearance. If the splash is still showing,
     * login is deferred until SplashOverEvent.
     */
    private boolean autoLogin() {
        boolean splashDone;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "60")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("60", new Object[]{this})).booleanValue();
        }
        AliMemberService aliMemberService = ServiceLocator.get(AliMemberService.class);
        FlowService flowService = ServiceLocator.get(FlowService.class);
        if (aliMemberService.isLogin() || !this.loginAutoReco || flowService.isNewFlow() || this.flowGateReappear) {
            return false;
        }
        V5HomeBaseView v5HomeBaseView = this.mV5HomeBaseView;
        if (v5HomeBaseView != null && v5HomeBaseView.isSplashDone()) {
            splashDone = true;
        } else {
            splashDone = false;
        }
        // Starting login while the splash is still up is avoided, so the start is queued instead.
        if (splashDone) {
            AutoLogin.start();
        } else {
            this.loginAutoAfterSplash = true;
        }
        return true;
    }

    /**
     * Account and unread setup runs off the main thread, but the press listener is registered
     * right away so back handling works at once.
     */
    private void doHomeAction() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override // java.lang.Runnable
            public void run() {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                WorkbenchUnreadUpdater.requestUnread(true);
                HomeLoginListener.reportAccountList();
                MemberServiceHolder.getInstance().addLoginListener(V5HomeActivity.this.mMultiAccountHandler);
            }
        });
        registerPressListener(this.mPressListener);
    }

    /**
     * The visibility flags and the cleared status bar colour draw content behind a transparent
     * status bar.
     */
    private void fullScreen(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, activity});
            return;
        }
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private HomePageWrapper getHomePage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "52")) {
            return (HomePageWrapper) iSurgeon.surgeon$dispatch("52", new Object[]{this});
        } else if (this.mV5HomeBaseView == null || this.mV5HomeBaseView.getHomeFragmentManager() == null) {
            return null;
        } else {
            return this.mV5HomeBaseView.getHomeFragmentManager().getHomePageWrapper();
        }
    }

    private void getInstalledApps() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            AppListReporter.registerConfigListener();
        }
    }

    /**
     * Counts app starts against the "appListStartCount" config. The app list is requested only
     * once the count is reached, the switch "isOff" is "false", and the status is 1 or 999. For
     * example, with appListStartCount=3 the stored count goes 0→1→2, and the third start triggers
     * it.
     */
    private void getOrangeConfigCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        try {
            Map<String, String> config = ConfigHelper2.getInstance().getConfigs("order_goods_config");
            // Any config or parse failure, such as a non-numeric count, is swallowed, and the step
            // is skipped for this launch.
            if (config != null && config.get("appListStartCount") != null && "false".equals(config.get("isOff"))) {
                int parseInt = Integer.parseInt(config.get("appListStartCount")) - 1;
                int startTime = OrderSettings.getStartTime();
                if (startTime < parseInt) {
                    OrderSettings.setStartTime(startTime + 1);
                } else if ((hasQueryAllPackagesPermission() == 1 || hasQueryAllPackagesPermission() == 999) && shouldGetAppList()) {
                    getInstalledApps();
                }
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Logs notification entries that carry "fromWhere", then switches to whichever tab the intent
     * asks for.
     */
    private void handleIntent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            iSurgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("fromWhere"))) {
            UTLog.pageButtonClick("V5HomeActivity", "notification_to_wangwang_" + getIntent().getStringExtra("fromWhere"));
        }
        toTargetHomeTab();
    }

    private void initAppList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            TaskExecutor2.execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public void run() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                    } else if (V5HomeActivity.this.hasQueryAllPackagesPermission() != -1) {
                        V5HomeActivity.this.getOrangeConfigCount();
                    }
                }
            });
        }
    }

    private void initHome() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Creating the view again replaces the current instance. renderHome calls this only when
        // the field is null.
        this.mV5HomeBaseView = new V5HomeBaseView(this);
        AppLog.logInfo(TAG, "initHome act:" + this);
        AppLog.logInfo(TAG, "initHome mV5HomeBaseView:" + this.mV5HomeBaseView);
    }

    /**
     * Uses a prebuilt root from ViewCache when one exists and removes it from the cache so it is
     * not reused twice. Otherwise it inflates the layout.
     */
    private void initView() {
        HomeBarView homeBar;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        int layoutId = R.layout.v5_activity_home;
        View view = ViewCache.getInstance().getView(layoutId);
        AppLog.logInfo(TAG, "initView homeRoot:" + view);
        if (view != null) {
            setContentView(view);
            homeBar = (HomeBarView) view.findViewById(R.id.v5_home_bar);
            ViewCache.getInstance().removeView(layoutId);
        } else {
            setContentView(layoutId);
            homeBar = (HomeBarView) findViewById(R.id.v5_home_bar);
        }
        AppLog.logInfo(TAG, "initView homeBar:" + homeBar);
        if (homeBar != null) {
            // Posted so the bar's measured height is known before it is published.
            homeBar.post(new BarHeightPostTask(homeBar));
            homeBar.verifyListenerRegister();
        }
    }

    /**
     * True only on the first call ever: it stores the app version under "first_upload_token", so
     * later calls see a non-empty value.
     */
    private boolean isFirstInstall() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("30", new Object[]{this})).booleanValue();
        }
        CommonPreferences commonPreferences = CommonPreferences.getInstance(AppUtil.getApplication());
        boolean isEmpty = TextUtils.isEmpty(commonPreferences.getString("first_upload_token"));
        if (isEmpty) {
            commonPreferences.setString("first_upload_token", AliBaseApplication.getInstance().getVersion());
        }
        return isEmpty;
    }

    private void notifyHideSplash() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            iSurgeon.surgeon$dispatch("27", new Object[]{this});
        } else {
            EventBus.getDefault().post(new SplashEvent(SplashEvent.ACTION_HIDE));
        }
    }

    /**
     * A saved bundle means the activity was recreated, so the saved tab is restored and no splash
     * is shown. A fresh start shows the splash.
     */
    private void renderHome() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        this.mHomeBarManager = HomeBarManager.getInstance();
        if (this.mV5HomeBaseView == null) {
            initHome();
        }
        AppLog.logInfo(TAG, "renderHome mV5HomeBaseView:" + this.mV5HomeBaseView);
        this.mV5HomeBaseView.initHomeBar();
        this.mV5HomeBaseView.getHomeBar().setHomeBarManager(this.mHomeBarManager);
        this.mV5HomeBaseView.getHomeBar().checkBarStyle(true);
        Bundle bundle = this.savedBundle;
        if (bundle != null) {
            int i = bundle.getInt("mCurrentTab");
            HomeBarView homeBar = this.mV5HomeBaseView.getHomeBar();
            // NewHomeBarView needs the pending tab before showHomeTab, so its own setup does not
            // override the restored selection.
            if (homeBar instanceof NewHomeBarView) {
                ((NewHomeBarView) homeBar).setPendingRestoreTab(i);
            }
            this.mV5HomeBaseView.showHomeTab(i);
        } else {
            showSplash();
        }
    }

    /**
     * Reports when a 32-bit process runs on a device that lists any 64-bit ABI. It returns early
     * when the process is already 64-bit.
     */
    private void report64DeviceInstall32Apk() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        try {
            if (android.os.Process.is64Bit()) {
                return;
            }
            String[] strArr = Build.SUPPORTED_ABIS;
            boolean has64BitAbi = false;
            for (String abi : strArr) {
                if (abi.contains("64")) {
                    has64BitAbi = true;
                    break;
                }
            }
            if (has64BitAbi) {
                ArchConfig.sendHit("64DeviceInstall32Apk", Arrays.toString(strArr), "", null);
            }
        } catch (Exception unused) {
        }
    }

    private void resetHomeBarView(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "59")) {
            iSurgeon.surgeon$dispatch("59", new Object[]{this, Boolean.valueOf(z)});
        } else if (getV5HomeBaseView().getHomeBar() instanceof NewHomeBarView) {
            ((NewHomeBarView) getV5HomeBaseView().getHomeBar()).resetSpecialView(z);
        }
    }

    /**
     * True when no update time has been recorded (-1) or the last one is more than 24 h
     * (86,400,000 ms) old.
     */
    private boolean shouldGetAppList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        long appListUpdateTime = OrderSettings.getAppListUpdateTime();
        if (appListUpdateTime == -1) {
            return true;
        }
        return System.currentTimeMillis() - appListUpdateTime > 86400000L;
    }

    private void startUpService() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            iSurgeon.surgeon$dispatch("29", new Object[]{this});
            return;
        }
        Intent intent = new Intent(this, ShareRecognizeTokenService.class);
        // The token service is started only below API 26. The time looper resumes on every
        // version.
        if (Build.VERSION.SDK_INT < 26) {
            IntentPackageAdapter.startService(this, intent);
        }
        TimeLooper.instance().resume();
    }

    private void updateOtherStatus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this});
        } else {
            TaskExecutor2.execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public void run() {
                    ISurgeon iSurgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon2, "1")) {
                        iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    WorkbenchUnreadUpdater.requestUnread(false);
                    V5HomeActivity.this.report64DeviceInstall32Apk();
                }
            });
        }
    }

    /**
     * Runs once the splash has gone. It marks the state, tells listeners, and defers startup work
     * and reporting. Work that reads the intent or the bar runs here rather than in onCreate.
     */
    public void afterHideSplash() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            iSurgeon.surgeon$dispatch("28", new Object[]{this});
            return;
        }
        this.mAfterSplash = true;
        RHBCompensateTrack.getInstance().setSplash(true);
        notifyHideSplash();
        TaskExecutor2.executeDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override // java.lang.Runnable
            public void run() {
                boolean notificationsEnabled;
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                V5HomeActivity.this.startUpService();
                UTLog.customEvent("10000", "deviceId", DeviceIdProvider.getInstance().getDeviceId(AppUtil.getApplication()));
                String pushEnabled = "false";
                try {
                    notificationsEnabled = NotificationManagerCompat.from(V5HomeActivity.this).areNotificationsEnabled();
                } catch (Exception e) {
                    e.printStackTrace();
                    notificationsEnabled = false;
                }
                if (notificationsEnabled) {
                    pushEnabled = "true";
                }
                UTLog.customEvent("PushStatus", "enable", pushEnabled);
            }
        });
        // isFirstInstall() runs here on the calling thread, so the token is written before the
        // background task starts.
        TaskExecutor2.execute(new FirstInstallTask(isFirstInstall()));
        handleIntent();
        HomeManager2.getInstance().onAfterSplash();
        // One callbacks instance is registered per process and serves every later activity.
        if (sDeveloperCallbacks == null) {
            sDeveloperCallbacks = new DeveloperActivityLifecycleCallbacks(this);
            AppUtil.getApplication().registerActivityLifecycleCallbacks(sDeveloperCallbacks);
        }
        if (getV5HomeBaseView().getHomeBar() instanceof NewHomeBarView) {
            NewHomeBarView newHomeBarView = (NewHomeBarView) getV5HomeBaseView().getHomeBar();
            newHomeBarView.resetSpecialView(false);
            newHomeBarView.startShow();
        }
    }

    @Override // android.app.Activity
    public void finish() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            iSurgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.scale_to_small);
    }

    /**
     * Maps the current tab index to a page name. It falls back to "home" for null views, a missing
     * fragment and any unlisted index (5, 7 and above).
     */
    public String getCurrentFragmentName() {
        String fragmentName;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "53")) {
            return (String) iSurgeon.surgeon$dispatch("53", new Object[]{this});
        }
        V5HomeBaseView v5HomeBaseView = this.mV5HomeBaseView;
        if (v5HomeBaseView == null || v5HomeBaseView.getHomeFragmentManager() == null) {
            fragmentName = "home";
        } else {
            HomeFragmentManager manager = this.mV5HomeBaseView.getHomeFragmentManager();
            if (manager.getCurrentFragment() == null) {
                return "home";
            }
            int index = manager.getCurrentIndex();
            if (index == 0) {
                fragmentName = "home";
            } else if (index == 1) {
                fragmentName = "tiaohuo";
            } else if (index == 2) {
                fragmentName = "wangwang";
            } else if (index != 3) {
                fragmentName = index != 4 ? index != 6 ? "home" : "category" : "myali";
            } else {
                fragmentName = "trade";
            }
        }
        return fragmentName;
    }

    public HomeBarManager getHomeBarManager() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            return (HomeBarManager) iSurgeon.surgeon$dispatch("24", new Object[]{this});
        }
        return this.mHomeBarManager;
    }

    /**
     * Returns null when the URL has no tabType parameter, and "" for empty or unparsable input.
     */
    public String getTabTypeFromUrl(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "39")) {
            return (String) iSurgeon.surgeon$dispatch("39", new Object[]{this, url});
        } else if (!TextUtils.isEmpty(url)) {
            try {
                return Uri.parse(url).getQueryParameter("tabType");
            } catch (Exception unused) {
                return "";
            }
        } else {
            return "";
        }
    }

    public V5HomeBaseView getV5HomeBaseView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "49")) {
            return (V5HomeBaseView) iSurgeon.surgeon$dispatch("49", new Object[]{this});
        }
        return this.mV5HomeBaseView;
    }

    /**
     * Status values seen here: -1 skips the app-list check, and 1 or 999 allow it to proceed.
     */
    public int hasQueryAllPackagesPermission() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        return OrderSettings.getAppListStatus();
    }

    public boolean isAfterSplash() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("26", new Object[]{this})).booleanValue();
        }
        return this.mAfterSplash;
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "50")) {
            iSurgeon.surgeon$dispatch("50", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent});
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // The result goes to the home page fragment first, then to any active ZenlaRex context. A
        // failure in the second is only printed.
        HomePageWrapper homePage = getHomePage();
        if (homePage != null) {
            homePage.onActivityResult(requestCode, resultCode, intent);
        }
        try {
            AliWvContext aliWvContext = AliWvContextHolder.get();
            if (aliWvContext != null) {
                aliWvContext.onActivityResult(requestCode, resultCode, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        AppLog.logInfo("init", "onAttachedToWindow");
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, bundle});
            return;
        }
        // The bridge plugin is registered before super.onCreate so pages restored during creation
        // can already use it.
        WVPluginManager.registerPlugin("AliBottomBar", AliBottomBarHandler.class);
        LoadMonitorManager.getInstance().getMonitor().onPageCreate(getClass().getSimpleName());
        super.onCreate(bundle);
        HOME_ACTIVITY = new WeakReference<V5HomeActivity>(this);
        // Transition animation is turned off unless the launcher asked for it with "needAnim".
        if (!getIntent().getBooleanExtra("needAnim", false)) {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        }
        this.savedBundle = bundle;
        // The check avoids a duplicate-register error if onCreate runs again while this instance
        // is still subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters: the content view must exist before initHome, and renderHome needs
        // mV5HomeBaseView from initHome.
        initView();
        fullScreen(this);
        initHome();
        renderHome();
        HomeManager2.getInstance().setHomeActivity(this);
        HomeManager2.getInstance().onCreate();
        initAppList();
        if (this.runnable != null) {
            Handler_.getHandler(false).postDelayed(this.runnable, 10000L);
        }
        doHomeAction();
        HomeApmMonitor.getInstance().addHomeInteractiveListener(new HomeApmMonitor.HomeInteractiveListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.alibaba.wireless.home.v9.monitor.HomeApmMonitor.HomeInteractiveListener
            public void onHomeInteractive() {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Runs when the home becomes interactive. The result records whether auto-login
                // was taken here; ZhiTokenEvent reads it.
                BootstrapSwitch.getInstance().applyBootstrapConfig(V5HomeActivity.this);
                V5HomeActivity.this.loginAutoOnInteractive = V5HomeActivity.this.autoLogin();
            }
        });
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
        // The Huawei status-bar click receiver needs the vendor permission. The field stays null
        // when the helper returns none, so onDestroy skips unregistering.
        if (DeviceBrandUtils.isHuawei()) {
            BroadcastReceiver hWStatusReceiver = StatusBarManager.getHWStatusReceiver();
            this.hwStatusReceiver = hWStatusReceiver;
            if (hWStatusReceiver != null) {
                ReceiverAdapter.registerReceiver(this, hWStatusReceiver, new IntentFilter("com.huawei.intent.action.CLICK_STATUSBAR"), "huawei.permission.CLICK_STATUSBAR_BROADCAST", null);
            }
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            // This clears every sticky event on the default bus, including ones posted for other
            // subscribers, such as the bar height.
            EventBus.getDefault().removeAllStickyEvents();
        }
        V5HomeBaseView v5HomeBaseView = this.mV5HomeBaseView;
        if (v5HomeBaseView != null) {
            v5HomeBaseView.onDestroy();
        }
        HomeBarManager homeBarManager = this.mHomeBarManager;
        if (homeBarManager != null) {
            homeBarManager.release();
        }
        if (this.mLoginListener != null) {
            ServiceLocator.get(AliMemberService.class).removeLoginListener(this.mLoginListener);
            this.mLoginListener = null;
        }
        if (this.runnable != null) {
            Handler_.getHandler(false).removeCallbacks(this.runnable);
            this.runnable = null;
        }
        BroadcastReceiver broadcastReceiver = this.hwStatusReceiver;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        IWorkbench iWorkbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
        if (iWorkbench != null) {
            iWorkbench.destroy();
        }
        HomeManager2.getInstance().onDestory();
        MemberServiceHolder.getInstance().removeLoginListener(this.mMultiAccountHandler);
        unregisterPressListener(this.mPressListener);
        OverlayFlowReporter.reportOverlayPermission();
        LoadMonitorManager.getInstance().getMonitor().onPageDestroy(getClass().getSimpleName());
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        ViewCache2.getInstance().recycleView(this.mContentView);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SplashOverEvent splashOverEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            iSurgeon.surgeon$dispatch("31", new Object[]{this, splashOverEvent});
            return;
        }
        if (this.loginAutoAfterSplash) {
            AutoLogin.start();
            this.loginAutoAfterSplash = false;
        }
        if (AbUtils.INSTANCE.enableRhbRefactor()) {
            SplashHelper.getInstance().triggerTelmeLiaWhenSplashEnd();
        }
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "44")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("44", new Object[]{this, Integer.valueOf(keyCode), keyEvent})).booleanValue();
        }
        // Key code 4 is KEYCODE_BACK. Order of handling: pushed listeners, then registered press
        // listeners, then the double-press-to-exit logic.
        if (keyCode == 4) {
            if (this.backPressedListeners.size() > 0) {
                this.backPressedListeners.pop().onBackPressed();
                return true;
            }
            for (PressListener pressListener : this.pressListeners) {
                if (pressListener.onBackPressed()) {
                    return true;
                }
            }
            // When HomeUtils.get returns 1, home exits on the first press.
            if (HomeUtils.get(this) != 1) {
                // Second press within 3 s: returning false lets the system handle back.
                if (this.mIsDoubleClickBack) {
                    DataTrack.getInstance().viewClick("Home_Back_Exit");
                    this.mIsDoubleClickBack = false;
                    HomeUtils.goHome(this);
                    this.mIsBackDoubleClick = Boolean.TRUE;
                    return false;
                }
                // Back from a non-home tab goes to tab 0 first and does not start the exit
                // countdown.
                if (this.mV5HomeBaseView != null && this.mV5HomeBaseView.getCurrentTab() != 0) {
                    this.mV5HomeBaseView.selectTabAt(0);
                    return true;
                }
                DataTrack.getInstance().viewClick("Home_Back_Toast");
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new HomeGuessRefreshEvent());
                this.mDoubleClickBackReset = new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override // java.lang.Runnable
                    public void run() {
                        ISurgeon iSurgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon2, "1")) {
                            iSurgeon2.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        if (V5HomeActivity.this.mDoubleClickBackReset == this) {
                            V5HomeActivity.this.mIsDoubleClickBack = false;
                        }
                    }
                };
                Handler_.getMainHandler().postDelayed(this.mDoubleClickBackReset, 3000L);
                this.mIsDoubleClickBack = true;
                return true;
            }
            HomeUtils.goHome(this);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override // android.app.Activity
    public void onNewIntent(Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        // Account-change intents are ignored here, so the current intent and tab are kept.
        if (intent != null && "com.alibaba.wireless.ACCOUNT_CHANGED".equals(intent.getAction())) {
            return;
        }
        setIntent(intent);
        if (this.mV5HomeBaseView == null) {
            renderHome();
        }
        handleIntent();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onPause() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        super.onPause();
        this.isPause = true;
        HomeManager2.getInstance().onPause();
        LoadMonitorManager.getInstance().getMonitor().onPagePause(getClass().getSimpleName());
    }

    public void onRenderFinish() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        V5HomeBaseView v5HomeBaseView = this.mV5HomeBaseView;
        if (v5HomeBaseView != null) {
            v5HomeBaseView.checkSplash();
        }
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int permissionRequestCode, String[] permissions, int[] grantResults) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "55")) {
            iSurgeon.surgeon$dispatch("55", new Object[]{this, Integer.valueOf(permissionRequestCode), permissions, grantResults});
        } else if (permissionRequestCode == 0) {
            PermissionRequester.onRequestPermissionsResult(permissionRequestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        super.onResume();
        // The launch event is sent only once per install, using the "isFirstInPreloadPkg" flag.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isFirstInPreloadPkg", true)) {
            DataTrack.getInstance().customEvent("alibaba_launch", "FirstStart", "" + PreloadUtils.isPreloadPkg(), "", null);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isFirstInPreloadPkg", false).apply();
        }
        LoadMonitorManager.getInstance().getMonitor().onPageResume(getClass().getSimpleName());
        if (this.mV5HomeBaseView == null) {
            renderHome();
        } else {
            Boolean bool = this.mIsBackDoubleClick;
            if (bool != null && bool.booleanValue()) {
                this.mV5HomeBaseView.resetScrollState();
            }
        }
        this.mIsBackDoubleClick = null;
        this.isPause = false;
        V5HomeBaseView v5HomeBaseView = this.mV5HomeBaseView;
        if (v5HomeBaseView != null) {
            v5HomeBaseView.onResume();
            if (this.mV5HomeBaseView.getHomeBar() != null) {
                // The first resume skips checkBarStyle because renderHome has already run it with
                // true.
                if (!this.mFirstIn) {
                    this.mV5HomeBaseView.getHomeBar().checkBarStyle(false);
                }
                this.mV5HomeBaseView.getHomeBar().traceViewExposeAndClick(false, 0);
            }
        }
        HomeManager2.getInstance().onResume(this.mFirstIn);
        // mFirstIn must be read by HomeManager2 before it is cleared here.
        this.mFirstIn = false;
        updateOtherStatus();
        this.mMultiAccountHandler.scheduleHomeTabUpdate(this);
        startMarco();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, bundle});
            return;
        }
        V5HomeBaseView v5HomeBaseView = this.mV5HomeBaseView;
        if (v5HomeBaseView != null) {
            // Read back in renderHome after the activity is recreated, to restore the selected
            // tab.
            bundle.putInt("mCurrentTab", v5HomeBaseView.getCurrentTab());
        }
        super.onSaveInstanceState(bundle);
    }

    public void popBackPressedListener(BackPressedListener backPressedListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "43")) {
            iSurgeon.surgeon$dispatch("43", new Object[]{this, backPressedListener});
        } else if (this.backPressedListeners.contains(backPressedListener)) {
            this.backPressedListeners.remove(backPressedListener);
        }
    }

    /**
     * Duplicate pushes are ignored, so the same listener can sit only once on the stack.
     */
    public void pushBackPressedListener(BackPressedListener backPressedListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "42")) {
            iSurgeon.surgeon$dispatch("42", new Object[]{this, backPressedListener});
        } else if (!this.backPressedListeners.contains(backPressedListener)) {
            this.backPressedListeners.push(backPressedListener);
        }
    }

    public void registerPressListener(PressListener pressListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "40")) {
            iSurgeon.surgeon$dispatch("40", new Object[]{this, pressListener});
        } else if (this.pressListeners.contains(pressListener)) {
        } else {
            this.pressListeners.add(pressListener);
        }
    }

    public void reload(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "51")) {
            iSurgeon.surgeon$dispatch("51", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        HomePageWrapper homePage = getHomePage();
        if (homePage != null) {
            homePage.reload(z);
        }
    }

    /**
     * Index 4 is the tab that getCurrentFragmentName reports as "myali".
     */
    public void removeMyali() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "48")) {
            iSurgeon.surgeon$dispatch("48", new Object[]{this});
        } else {
            this.mV5HomeBaseView.fragmentManager.removeFragment(4);
        }
    }

    @Override
    public void settingActivityClickable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "45")) {
            iSurgeon.surgeon$dispatch("45", new Object[]{this});
        } else {
            super.setUseParentClick(false);
        }
    }

    public void showHomeTab(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "46")) {
            iSurgeon.surgeon$dispatch("46", new Object[]{this, Integer.valueOf(i)});
        } else {
            showHomeTab(i, "");
        }
    }

    /**
     * Unless the intent turns the splash off, the home is reset and a splash delay set: 0 ms on
     * certain Huawei devices and 3000 ms elsewhere.
     */
    public void showSplash() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "58")) {
            iSurgeon.surgeon$dispatch("58", new Object[]{this});
        } else if (getIntent().getBooleanExtra("showSplash", true)) {
            resetHomeBarView(true);
            this.mV5HomeBaseView.resetHome();
            if (DeviceUtils2.isHuaweiSpecialDevice(this)) {
                this.mV5HomeBaseView.setSplashDelay(0L);
            } else {
                this.mV5HomeBaseView.setSplashDelay(3000L);
            }
        } else {
            RHBCompensateTrack.getInstance().setSplash(true);
        }
    }

    @Override // android.app.Activity
    public void startActivity(Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, intent});
            return;
        }
        super.startActivity(intent);
        // When the OS check fails, this activity closes after each launch.
        if (!isOSSuooprt()) {
            finish();
        }
    }

    public void startMarco() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "61")) {
            iSurgeon.surgeon$dispatch("61", new Object[]{this});
            return;
        }
        try {
            // Delay comes from "start_marco_delay", 5000 ms by default. A scheduling failure is
            // ignored.
            MarcoExecutor.executor.schedule(new MarcoStartTask(this), MarcoPreferences.getInstance().preferences.getInt("start_marco_delay", 5000), TimeUnit.MILLISECONDS);
        } catch (Throwable unused) {
        }
    }

    /**
     * Maps the "tag_skip" extra to a tab. When the messaging or category tab is not in the bar,
     * the matching standalone activity opens instead, with the same extras.
     */
    public void toTargetHomeTab() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "38")) {
            iSurgeon.surgeon$dispatch("38", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        try {
            // Any exception, such as null extras or a missing bar, is printed and leaves the
            // current tab unchanged.
            if ("tag_skip_home".equals(intent.getStringExtra("tag_skip"))) {
                if (this.mV5HomeBaseView.getHomeBar().getCurrentBar() != 0) {
                    showHomeTab(0);
                }
            } else if ("tag_skip_ww".equals(intent.getStringExtra("tag_skip"))) {
                if (HomeBarManager.findIndexByTargetTab(2) == -1) {
                    Intent wxMainIntent = new Intent("android.alibaba.action.WXMainActivity");
                    wxMainIntent.putExtras(getIntent().getExtras());
                    IntentPackageAdapter.startActivity(this, wxMainIntent);
                } else {
                    showHomeTab(2);
                }
            } else if ("tag_skip_my_ali".equals(intent.getStringExtra("tag_skip"))) {
                showHomeTab(4, "home");
            } else if ("tag_skip_product_list".equals(intent.getStringExtra("tag_skip"))) {
                showHomeTab(3);
            } else if ("tag_skip_category".equals(intent.getStringExtra("tag_skip"))) {
                if (HomeBarManager.findIndexByTargetTab(6) == -1) {
                    Intent categoryMarketIntent = new Intent("com.alibaba.wireless.action.category_market");
                    categoryMarketIntent.putExtras(getIntent().getExtras());
                    IntentPackageAdapter.startActivity(this, categoryMarketIntent);
                } else {
                    showHomeTab(6);
                }
            } else if ("tag_skip_live".equals(intent.getStringExtra("tag_skip"))) {
                showHomeTab(7);
            } else if ("tag_skip_mro_live".equals(intent.getStringExtra("tag_skip"))) {
                showHomeTab(7);
            } else if ("tag_skip_plus_vip".equals(intent.getStringExtra("tag_skip"))) {
                showHomeTab(9);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterPressListener(PressListener pressListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "41")) {
            iSurgeon.surgeon$dispatch("41", new Object[]{this, pressListener});
        } else {
            this.pressListeners.remove(pressListener);
        }
    }

    public void showHomeTab(int i, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "47")) {
            iSurgeon.surgeon$dispatch("47", new Object[]{this, Integer.valueOf(i), str});
            return;
        }
        AdapterForTLog.logd(TAG, "Tab_" + i);
        // For tab 4 the "identity" extra is passed on. It is removed from the intent only when a
        // session exists, so it is used once after login.
        if (i == 4) {
            String stringExtra = getIntent().getStringExtra("identity");
            if (!TextUtils.isEmpty(UserInfoManager.getInstance().getSid()) && !TextUtils.isEmpty(stringExtra)) {
                getIntent().removeExtra("identity");
            }
            this.mV5HomeBaseView.selectTabAt(i, str, stringExtra);
            return;
        }
        this.mV5HomeBaseView.selectTabAt(i, str);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FlowGateReappearEvent flowGateReappearEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            iSurgeon.surgeon$dispatch("32", new Object[]{this, flowGateReappearEvent});
        } else {
            this.flowGateReappear = flowGateReappearEvent.reappear;
        }
    }

    /**
     * Rebuilds the tab 0 fragment. The fragment is added only when tab 0 is showing and not
     * already attached under the "HomeManager:0" tag. State loss is allowed because this can run
     * after onSaveInstanceState.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SwitchCHomePageEvent switchCHomePageEvent) {
        FragmentTransaction beginTransaction;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
            iSurgeon.surgeon$dispatch("33", new Object[]{this, switchCHomePageEvent});
            return;
        }
        FalcoBusinessSpan traceSwitchPageStart = FalcoTraceHelper.INSTANCE.traceSwitchPageStart();
        HomeFragmentManager manager = this.mV5HomeBaseView.getHomeFragmentManager();
        Fragment fragment;
        // Locked on the manager so removing and recreating tab 0 happen as one step.
        synchronized (manager) {
            manager.removeFragment(0);
            fragment = manager.getFragment(0);
        }
        beginTransaction = getSupportFragmentManager().beginTransaction();
        if (manager.getCurrentIndex() == 0 && !fragment.isAdded() && !TextUtils.equals(fragment.getTag(), "HomeManager:0")) {
            beginTransaction.add(R.id.v5_home_content, fragment, "HomeManager:0");
        }
        beginTransaction.commitAllowingStateLoss();
        this.mV5HomeBaseView.setupStickScroll(fragment);
        if (getV5HomeBaseView().getHomeBar() instanceof NewHomeBarView) {
            ((NewHomeBarView) getV5HomeBaseView().getHomeBar()).fetchConfig();
        }
        FalcoTraceHelper.INSTANCE.traceSwitchPageEnd(traceSwitchPageStart, "", "V5HomeActivity");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RedDotEvent redDotEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
            iSurgeon.surgeon$dispatch("34", new Object[]{this, redDotEvent});
            return;
        }
        if (this.mV5HomeBaseView.getHomeBar() != null) {
            this.mV5HomeBaseView.getHomeBar().updateRedDot(redDotEvent == null ? null : (RedDot) redDotEvent.getRedDot());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRenderFinishEvent homeRenderFinishEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "35")) {
            iSurgeon.surgeon$dispatch("35", new Object[]{this, homeRenderFinishEvent});
        } else {
            onRenderFinish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ZhiTokenEvent zhiTokenEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "36")) {
            iSurgeon.surgeon$dispatch("36", new Object[]{this, zhiTokenEvent});
            return;
        }
        // A token that is not recognised allows auto-login. Only the first such event, and only
        // when the interactive callback did not already take it, calls autoLogin here.
        if (!zhiTokenEvent.recognized) {
            this.loginAutoReco = true;
            if (!this.loginAutoOnInteractive && !this.recoZhiTokenOnce) {
                autoLogin();
                this.loginAutoOnInteractive = true;
            }
        }
        this.recoZhiTokenOnce = true;
    }

    /**
     * No thread mode, so it runs on the posting thread and the stack is changed there.
     */
    @Subscribe
    public void onEvent(BackPressedEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "54")) {
            iSurgeon.surgeon$dispatch("54", new Object[]{this, event});
        } else if (event.isPush()) {
            pushBackPressedListener(event.getListener());
        } else {
            popBackPressedListener(event.getListener());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GoHomeTabEvent goHomeTabEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "56")) {
            iSurgeon.surgeon$dispatch("56", new Object[]{this, goHomeTabEvent});
        } else {
            showHomeTab(goHomeTabEvent.getTab(), "onlyTab");
        }
    }

    @Override
    public Resources getResources() {
        // Refreshes split-install resources before they are returned, so resources from installed
        // splits can be resolved.
        Cigsaw.onApplicationGetResources(super.getResources());
        return super.getResources();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(InitWingEvent initWingEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "37")) {
            iSurgeon.surgeon$dispatch("37", new Object[]{this, initWingEvent});
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SimulatorRefreshEvent simulatorRefreshEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "57")) {
            iSurgeon.surgeon$dispatch("57", new Object[]{this, simulatorRefreshEvent});
        } else if (this.mSimulatorActivation && getV5HomeBaseView().getHomeBar() instanceof NewHomeBarView) {
            ((NewHomeBarView) getV5HomeBaseView().getHomeBar()).fetchConfig();
            ToastUtils.showToastSafe(0, "大促模拟器触发刷新", false);
            this.mSimulatorActivation = false;
        }
    }
}
