/*
 * Hosts the tabbed home screen and drives its startup. onCreate either builds and renders the home
 * view, or skips rendering when the launch intent carries a push link so the link opens first;
 * onResume then renders later. Once the splash is hidden, afterHideSplash starts background
 * services, the update check and auto-login, then routes the intent through handleIntent. The
 * intent goes to a shortcut action, a scanned-code URL, or a tab named by the "tag_skip" extra.
 * The isPause and messageJumpOnly flags, toggled by the lifecycle callbacks, gate when promotion
 * float views appear and when rendering is deferred.
 */
package com.alibaba.wireless.v5.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.AppInitialization;
import com.alibaba.wireless.common.init.AppInitMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.home.component.hole.SplashEvent;
import com.alibaba.wireless.home.event.HomeRenderFinishEvent;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.msg.messagev2.utils.OpenSelfStartHelper;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.V7FeedManager;
import com.alibaba.wireless.plugin.pkg.home.HomeMgr;
import com.alibaba.wireless.share.service.ShareRecognizeTokenService;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.update.updateversion.InitUpdateVersion;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.V5AppUtils;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.launch.developer.DevelopFloatView;
import com.alibaba.wireless.v5.home.fragment.HomeFragmentManager;
import com.alibaba.wireless.workbench.util.HomeUtils;
import com.alibaba.wireless.v5.home.utils.MultiAccountHandler;
import com.alibaba.wireless.v5.home.widget.HomeBarManager;
import com.alibaba.wireless.v5.home.widget.PromotionEvent;
import com.alibaba.wireless.v5.home.widget.PromotionManager;
import com.alibaba.wireless.v5.market.util.MarketUtils;
import com.alibaba.wireless.launch.home.utils.WorkbenchUtils;
import com.alibaba.wireless.v5.newhome.HomePageWrapper;
import com.alibaba.wireless.v5.pick.FeedManager;
import com.alibaba.wireless.v5.purchase.event.BackPressedListener;
import com.alibaba.wireless.v5.category.activity.RootCategoryActivity;
import com.alibaba.wireless.v5.search.SearchInputActivity;
import com.alibaba.wireless.v5.search.util.HotwordDirectTurnHelper;
import com.alibaba.wireless.v5.service.AlibabaService;
import com.alibaba.wireless.v5.usertoken.UserTokenSend;
import com.alibaba.wireless.v5.util.UIUtil;
import com.alibaba.wireless.v5.widget.OpenNotificationHelper;
import com.ta.utdid2.device.UTDevice;
import com.taobao.tlog.adapter.AdapterForTLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Tabs are driven through mV5HomeBaseView, and most tab and button methods call it directly, so
 * they require renderHome to have created it first.
 */
@PopLayer.PopupAllowedFromFragment
public class V5HomeActivity extends V5BaseLibActivity implements ILocationModule {
    /**
     * Preference key under which the auto-login listener stores the server time of the last
     * successful login; autoLogin compares the current server time against it.
     */
    public final static String LOGIN_SUCCESS_TIME = "login_success_time_stamp";
    private HomeBarManager mHomeBarManager;
    /**
     * True while the activity was opened only to follow a push link. Set by isMessageJump, it
     * stops onResume from rendering the home. It is cleared in onPause, so the next resume renders
     * if the view is still missing.
     */
    private boolean messageJumpOnly;
    /**
     * Held true for the duration of startActivityFromShortCut, so a nested call made during that
     * method returns false at once.
     */
    private boolean mIsStartActivityFromShortCut = false;
    private PromotionManager promotionManager;
    /**
     * Armed by the first back press and cleared either 3000 ms later or by the second press, which
     * exits.
     */
    private boolean mIsDoubleClickBack;
    /**
     * Kept from onCreate so renderHome can restore the tab stored by onSaveInstanceState.
     */
    private Bundle savedBundle;
    private Intent service;
    private LoginListener mLoginListener;
    /**
     * Starts true so showFloatViews does nothing before the first onResume; onResume clears it and
     * onPause sets it again.
     */
    private boolean isPause = true;
    private Handler_ handler = Handler_.getInstance();
    /**
     * Set once afterHideSplash runs and exposed through isAfterSplash.
     */
    private boolean mAfterSplash = false;
    /**
     * True only for the first onResume, which passes it to HomeMgr and then clears it.
     */
    private boolean mFirstIn = true;
    public V5HomeBaseView mV5HomeBaseView;
    private WingContext mWingContext;
    /**
     * Added as a login listener in onCreate and removed in onDestroy; it reports accounts on
     * create and is told of each resume.
     */
    public MultiAccountHandler mMultiAccountHandler = new MultiAccountHandler();

    /**
     * Launches the target normally, then finishes this activity whenever isOSSuooprt() returns
     * false.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (!isOSSuooprt()) {
            finish();
        }
    }


    /**
     * Order matters here. initHome creates the home view before the layout is set, while
     * renderHome must follow setContentView because it looks up the bar view by id. Both are
     * skipped when isMessageJump finds a push link, in which case onResume renders later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Given the saved state before super.onCreate, so it acts ahead of the superclass
        // restoring anything from it.
        FragmentHelper.forBundleFragmentReBuild(savedInstanceState);
        super.onCreate(savedInstanceState);
        AppInitMonitor.mHomeActivityTime = System.currentTimeMillis();

        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        savedBundle = savedInstanceState;
        // The check avoids a second registration; onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        boolean messageJump = isMessageJump();
        if (!messageJump) {
            initHome();
        }

        System.currentTimeMillis();

        setContentView(R.layout.v5_activity_home);

        if (!messageJump) {
            renderHome();
        }


        HomeMgr.getInstance().setHomeActivity(this);
        HomeMgr.getInstance().onCreate();

        // Runs the first-start market dialog 10 seconds after creation. onDestroy removes and
        // nulls it, so it cannot fire after the activity is gone.
        if (runnable != null) {
            Handler_.getInstance().postDelayed(runnable, 10000L);
        }

        if (Global.isDebug()) {
            DevelopFloatView view = new DevelopFloatView(V5HomeActivity.this);
        }

        WorkbenchUtils.readNewCount(true);

        AliMemberHelper.getService().addLoginListener(mMultiAccountHandler);

        mMultiAccountHandler.reportAccounts();
    }


    /**
     * Sends a custom tracking event with the intent's data URI when the launch came from another
     * app, meaning "key_app_reffer" is non-empty and differs from this package name. Nothing is
     * sent if the intent has no data URI. It runs on each resume, so the same intent can be
     * reported again when returning to this screen.
     */
    private void outSideReport() {
        String reffer = getIntent().getStringExtra("key_app_reffer");
        if (!TextUtils.isEmpty(reffer) && !reffer.equals(this.getPackageName())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String urlStr = uri.toString();
                HashMap<String, String> args = new HashMap<>();
                args.put("url", urlStr);
                UTLog.customEvent("20010", args);
            }
        }
    }

    /**
     * Only constructs the view; renderHome calls init on it.
     */
    private void initHome() {
        mV5HomeBaseView = new V5HomeBaseView(this);
    }


    /**
     * Builds the managers, initialises the home view (creating it if onCreate skipped that) and
     * picks the first tab. With saved state, the stored tab is shown at once. Otherwise the splash
     * is shown with a tab that defaults to 0.
     */
    private void renderHome() {
        mHomeBarManager = HomeBarManager.instance();
        promotionManager = new PromotionManager(this, getWindowManager());
        if (mV5HomeBaseView == null) {
            initHome();
        }
        mV5HomeBaseView.init();

        int mCurrentTab = 0;
        if (savedBundle != null) {
            // getInt gives 0 when onSaveInstanceState stored no tab, which happens if the view was
            // null at that time.
            mCurrentTab = savedBundle.getInt("mCurrentTab");
            mV5HomeBaseView.showHomeImmediately(mCurrentTab);
        } else {

            // Applies only with a non-empty session id and an available workbench service. The
            // reply is parsed as an int and only 2 or 4 are accepted. For example, "4" selects tab
            // 4 and logs the second entrance click, while "3" leaves tab 0 with no event. A
            // non-numeric reply throws, is swallowed, and also leaves 0.
            try {
                IWorkbench workbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
                if (workbench != null && !TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
                    Object tab = workbench.requestData("readFirstScreen", null);
                    if (tab != null) {
                        int currentPage = Integer.parseInt(tab.toString());
                        if (currentPage == 2 || currentPage == 4) {
                            mCurrentTab = currentPage;
                        }
                        if (currentPage == 2) {
                            UTLog.pageButtonClick("Workbench", "k_tabbar_app_start_entrance_1");
                        } else if (currentPage == 4) {
                            UTLog.pageButtonClick("Workbench", "k_tabbar_app_start_entrance_2");
                        }
                    }
                }
            } catch (Throwable e) {

            }

            // Passes 3000 and the chosen tab to the view.
            mV5HomeBaseView.showSplash(3000, mCurrentTab);
        }


        // Needs the layout already set, which is why renderHome runs after setContentView.
        V5HomeBarView barView = (V5HomeBarView) findViewById(R.id.v5_home_bar);
        barView.setPromotionManager(promotionManager);
        barView.setHomeBarManager(mHomeBarManager);


    }

    /**
     * Handles a push-message launch. When the "isAgoo" extra is true, it reads "detailLink" and,
     * if a channel id is present, marks that message read through the IWW service. An exception
     * there is swallowed, but a link already read is still used. A non-empty link makes this
     * return true and sets messageJumpOnly; otherwise it returns false.
     */
    private boolean isMessageJump() {
        boolean jump = false;
        Intent intent = getIntent();
        String pushLink = null;
        try {
            boolean isAgoo = intent.getBooleanExtra("isAgoo", false);
            if (isAgoo) {
                pushLink = intent.getStringExtra("detailLink");
                String channelId = intent.getStringExtra("channelId");
                String messageId = intent.getStringExtra("messageId");
                boolean isImportant = intent.getBooleanExtra("isImportant", false);
                if (!TextUtils.isEmpty(channelId)) {
                    IWW imService = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                    imService.messageMarkReaded(channelId, messageId, isImportant);
                }
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(pushLink)) {
            // Removed so a later toTargetHomeTab does not also switch tabs for this intent.
            intent.removeExtra("tag_skip");
            boolean needJumpLink = intent.getBooleanExtra("jump", false);
            // Navigates only when the "jump" extra is true; the extra is then removed so the same
            // intent does not navigate twice.
            if (needJumpLink) {
                Nav.from(null).to(Uri.parse(pushLink));
                intent.removeExtra("jump");
            }
            jump = true;
            messageJumpOnly = true;
            // Reports splash dismissal 100 ms later on this path, the same signal afterHideSplash
            // sends after 1000 ms.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppInitialization.getsInitEventListener().onInitFinish("splash_dismiss_action");
                }
            }, 100);

        }
        return jump;
    }

    /**
     * Stores the visible tab under "mCurrentTab", the key renderHome reads back on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mV5HomeBaseView != null) {
            outState.putInt("mCurrentTab", mV5HomeBaseView.getCurrentBar());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Renders the home here when onCreate skipped it, unless this is the resume that follows a
     * push-link launch.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (!messageJumpOnly && mV5HomeBaseView == null) {
            renderHome();
        }
        isPause = false;
        // Float views are shown 50 ms later. showFloatViews rechecks isPause, so a pause within
        // that window shows nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFloatViews();
            }
        }, 50);
        if (mV5HomeBaseView != null) {
            mV5HomeBaseView.onResume();
        }
        HomeMgr.getInstance().onResume(mFirstIn);
        mFirstIn = false;

        V7FeedManager.getInstance().updateUnReadFeedsStatus();
        WorkbenchUtils.readNewCount(false);
        outSideReport();
        if (messageJumpOnly) {
            DataTrack.getInstance().updateNextPageProperty(this, "is_autoforward", "true");
        }
        mMultiAccountHandler.onResumed(this);

    }


    /**
     * Clears messageJumpOnly so the next resume can render the home. It also removes the promotion
     * float button and balloon, which showFloatViews adds back on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        messageJumpOnly = false;
        if (promotionManager != null) {
            promotionManager.removeFloatButtonView();
            promotionManager.removeBalloonView();
        }
        UTLog.pageLeave(this);
        HomeMgr.getInstance().onPause();
    }

    /**
     * Shows the promotion float button and balloon only when resumed, when both managers exist and
     * when the home tab is selected. The bar style is refreshed whenever resumed with both
     * present, on any tab.
     */
    public void showFloatViews() {
        if (!isPause && promotionManager != null && mV5HomeBaseView != null) {
            mV5HomeBaseView.getHomeBarView().checkBarStyle();
            if (mV5HomeBaseView.isHomeTab()) {
                promotionManager.showFloatButtonView();
                promotionManager.showBalloonView();
            }
        }
    }

    /**
     * The same test showFloatViews applies, as one boolean.
     */
    private boolean isFloatViewShouldShow() {
        return !isPause && promotionManager != null && mV5HomeBaseView != null && mV5HomeBaseView.isHomeTab();
    }

    public void dismissFloatButton() {
        if (promotionManager != null) {
            promotionManager.dismissFloatButtonView();
        }
    }

    /**
     * Acts only on the home tab, and requires the home view to exist.
     */
    public void showFloatButton() {
        if (promotionManager != null && mV5HomeBaseView.isHomeTab()) {
            promotionManager.showFloatButtonView();
        }
    }

    /**
     * On the home tab the button is shown now; on any other tab the image and link are only stored
     * in the manager for later.
     */
    public void showRocFloatButton(String img, String link) {
        if (promotionManager != null) {
            if (mV5HomeBaseView.isHomeTab()) {
                promotionManager.showRocFloatButton(img, link);
            } else {
                promotionManager.setRocFloatButtonData(img, link);
            }
        }
    }

    public void dismissRocFloatButton() {
        if (promotionManager != null) {
            promotionManager.dismissRocFloatButton();
        }
    }

    /**
     * Releases what onCreate and later calls registered: the event bus, home view, bar manager,
     * auto-login listener, delayed market task, workbench and IWW services, HomeMgr and the
     * multi-account listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mV5HomeBaseView != null) {
            mV5HomeBaseView.onDestroy();
        }
        if (mHomeBarManager != null) {
            mHomeBarManager.destory();
        }
        if (mLoginListener != null) {
            AliMemberService aliMemberService = ServiceManager.get(AliMemberService.class);
            aliMemberService.removeLoginListener(mLoginListener);
            mLoginListener = null;
        }
        if (runnable != null) {
            Handler_.getInstance().removeCallbacks(runnable);
            runnable = null;
        }

        IWorkbench workbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
        if (workbench != null) {
            workbench.destroy();
        }

        IWW wwBundle = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if (wwBundle != null) {
            wwBundle.destory();
        }
        HomeMgr.getInstance().onDestory();

        AliMemberHelper.getService().removeLoginListener(mMultiAccountHandler);

    }

    /**
     * Overrides the exit transition so closing uses the scale_to_small animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.scale_to_small);
    }

    /**
     * An account-changed intent returns before setIntent, so getIntent keeps the previous intent.
     * Any other intent replaces the old one so isMessageJump and handleIntent read it. A push link
     * is handled by isMessageJump alone and skips tab routing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        if (intent != null && "com.alibaba.wireless.ACCOUNT_CHANGED".equals(intent.getAction())) {
            return;
        }
        setIntent(intent);
        if (!isMessageJump()) {
            if (mV5HomeBaseView == null) {
                renderHome();
            }
            handleIntent();
        }
    }

    /**
     * Tries a shortcut action first, then a scanned-code URL. Only if neither applies does it log
     * the "fromWhere" extra and switch tabs by "tag_skip". The first two mark the next page as
     * auto-forwarded.
     */
    private void handleIntent() {
        if (startActivityFromShortCut()) {
            DataTrack.getInstance().updateNextPageProperty(this, "is_autoforward", "true");
        } else if (toQRCode()) {
            DataTrack.getInstance().updateNextPageProperty(this, "is_autoforward", "true");
        } else {
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("fromWhere"))) {
                UTLog.pageButtonClick("V5HomeActivity", "notification_to_wangwang_" + getIntent().getStringExtra("fromWhere"));
            }
            toTargetHomeTab();
        }
    }

    /**
     * Treats any ACTION_VIEW intent with a scheme as a scanned code, hands its data string to the
     * capture parser, and returns true when it did so.
     */
    private boolean toQRCode() {
        Intent intentScanCode = getIntent();
        boolean isQRCode = false;
        String action = intentScanCode.getAction();
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            if (getIntent().getScheme() != null) {
                String scanUrl = getIntent().getDataString();
                UIUtil.startCaptureCodeParse(this, scanUrl, true);
                isQRCode = true;
            }
        }
        return isQRCode;
    }

    /**
     * Ensures the "update" init job has run before using UpdateService, then starts the update
     * check and the silent update.
     */
    public void checkUpdate() {
        InitScheduler.getInstance().initJobIfNeeded("update");
        Log.i("uttid", UTDevice.getUtdid(this));
        final UpdateService updateService = ServiceManager.get(UpdateService.class);
        updateService.initExecute(this, false, false, false);

        // 静默更新
        updateService.initSilent();
    }

    /**
     * Reached from the HomeRenderFinishEvent handler 300 ms after the event.
     */
    public void onRenderFinish() {
        if (mV5HomeBaseView != null) {
            mV5HomeBaseView.onRenderFinish();
        }
    }

    public boolean isAfterSplash() {
        return mAfterSplash;
    }

    private void notifyHideSplash() {
        EventBus.getDefault().post(new SplashEvent(SplashEvent.ACTION_HIDE));
    }

    /**
     * Runs once the splash is gone. Services, the update check, notification and self-start checks
     * and auto-login run on a pool thread. The init-finish signal (1000 ms) and the first-install
     * token upload (500 ms) are posted to the handler. The intent is routed and float views shown
     * immediately.
     */
    public void afterHideSplash() {
        mAfterSplash = true;
        notifyHideSplash();
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(AliBaseApplication.getInstance());
                startService(new Intent(V5HomeActivity.this, AlibabaService.class));
                service = new Intent(V5HomeActivity.this, ShareRecognizeTokenService.class);
                startService(service);
                checkUpdate();

                boolean isShow = OpenNotificationHelper.checkNotificationStatus(V5HomeActivity.this);
                // Self-start status is checked only when the notification check returns false.
                if (!isShow) {
                    OpenSelfStartHelper.checkSelfStartStatus(V5HomeActivity.this);
                }
                autoLogin();
                UTLog.customEvent("10000", "deviceId", deviceId);
            }
        });
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppInitialization.getsInitEventListener().onInitFinish("splash_dismiss_action");
            }
        }, 1000);

        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstInstall()) {
                    UserTokenSend uts = new UserTokenSend();
                    uts.sendToken();
                }
            }
        }, 500);

        handleIntent();
        showFloatViews();
        HomeMgr.getInstance().onAfterSplash();
    }

    /**
     * The first call finds "first_upload_token" empty, writes the app version into it and returns
     * true. Later calls find it set and return false.
     */
    private boolean isFirstInstall() {
        BasePreferences preferences = CommonPreferences.getInstance(AppUtil.getApplication());
        String first = preferences.getString("first_upload_token");
        boolean isFirst = TextUtils.isEmpty(first);
        if (isFirst) {
            preferences.setString("first_upload_token", AliBaseApplication.getInstance().getVersion());
        }
        return isFirst;
    }

    /**
     * Type 1 carries the special float button: a non-empty link shows it with its image, and an
     * empty link dismisses it. Any other type, or a null event, shows the ordinary float button.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PromotionEvent event) {
        if (event != null && event.getType() == 1) {
            if (!TextUtils.isEmpty(event.getBtnLink())) {
                showRocFloatButton(event.getBtnImg(), event.getBtnLink());
            } else {
                dismissRocFloatButton();
            }
        } else {
            showFloatButton();
        }
    }

    /**
     * Same handling as the handler above, for the PromotionEvent class from the home event
     * package.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(com.alibaba.wireless.home.event.PromotionEvent event) {
        if (event != null && event.getType() == 1) {
            if (!TextUtils.isEmpty(event.getBtnLink())) {
                showRocFloatButton(event.getBtnImg(), event.getBtnLink());
            } else {
                dismissRocFloatButton();
            }
        } else {
            showFloatButton();
        }
    }


    /**
     * Reports home-render completion after 100 ms and forwards render-finish to the home view
     * after 300 ms.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRenderFinishEvent event) {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRenderFinish();
            }
        }, 300);
        Handler_.getInstance().postDelayed(new Runnable() {
            public void run() {
                AppInitialization.getsInitEventListener().onInitFinish("home_render_action");
            }
        }, 100);
    }

    /**
     * Reads the "action_key" extra. An http or https value is opened with Nav, and the fixed
     * WXMainActivity action opens the IWW page. Any other value is launched as an action inside
     * this package with the same extras. Returns true only when a non-empty action was handled;
     * exceptions are logged and give false.
     */
    private boolean startActivityFromShortCut() {
        if (!mIsStartActivityFromShortCut) {
            mIsStartActivityFromShortCut = true;
        } else {
            return false;
        }
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String action = bundle.getString("action_key");
                if (!TextUtils.isEmpty(action)) {
                    if (action.startsWith("http://") || action.startsWith("https://")) {
                        Nav.from(this).to(Uri.parse(action));
                    } else if (action.equals("android.alibaba.action.WXMainActivity")) {
                        IWW wwBundle = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                        if (wwBundle != null) {
                            wwBundle.startWWPage(this, null, 1);
                        }
                    } else {
                        // Clearing the key in both the bundle and the current intent stops the
                        // same action being launched again when this intent is handled later; the
                        // new intent gets the cleared extras.
                        bundle.putString("action_key", "");
                        getIntent().putExtras(bundle);
                        Intent intent1 = new Intent(action);
                        intent1.setPackage(getPackageName());
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    }
                    // Reset on every exit path so the next call is not blocked.
                    mIsStartActivityFromShortCut = false;
                    return true;
                }
            }
        } catch (Exception e) {
            Log.w(getClass().getSimpleName(), e);
        }
        mIsStartActivityFromShortCut = false;
        return false;
    }

    // 处理信息跳转点
    public void toTargetHomeTab() {
        // Each "tag_skip" value maps to one tab action, and an unknown or missing value does
        // nothing. isMessageJump removes this extra for push-link launches.
        Intent intent = getIntent();
        try {
            if ("tag_skip_home".equals(intent.getStringExtra("tag_skip"))) {
                homeButtonClicked();
            } else if ("tag_skip_ww".equals(intent.getStringExtra("tag_skip"))) {
                wwButtonClicked();
            } else if ("tag_skip_my_ali".equals(intent.getStringExtra("tag_skip"))) {
                myaliButtonClicked();
            } else if ("tag_skip_product_list".equals(intent.getStringExtra("tag_skip"))) {
                tradeinButtonClicked();
            } else if ("tag_skip_service".equals(intent.getStringExtra("tag_skip"))) {
                searchButtonClicked();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asked in registration order on back press, once the back-pressed stack is empty; the first
     * listener returning true consumes the key.
     */
    private List<PressListener> pressListeners = new ArrayList<PressListener>();

    public void registerPressListener(PressListener listener) {
        pressListeners.add(listener);
    }

    public void unregisterPressListener(PressListener listener) {
        pressListeners.remove(listener);
    }

    /**
     * Duplicates are ignored on push. On back press the top listener is popped and then called, so
     * each push handles at most one press.
     */
    private Stack<BackPressedListener> backPressedListeners = new Stack<BackPressedListener>();

    public void pushBackPressedListener(BackPressedListener listener) {
        if (!backPressedListeners.contains(listener)) {
            backPressedListeners.push(listener);
        }
    }

    public void popBackPressedListener(BackPressedListener listener) {
        if (backPressedListeners.contains(listener)) {
            backPressedListeners.remove(listener);
        }
    }

    /**
     * Back is resolved in order: the top of the back-pressed stack, then the press listeners, then
     * the HomeUtils check, then the double-press exit. A first press shows a toast, arms
     * mIsDoubleClickBack and returns true. A second press within 3000 ms calls setColose(true),
     * resets hotword state and exits the app. Otherwise the posted runnable disarms the flag after
     * 3000 ms.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressedListeners.size() > 0) {
                backPressedListeners.pop().onBackPressed();
                return true;
            }
            for (PressListener listener : pressListeners) {
                if (listener.onBackPressed()) {
                    return true;
                }
            }
            // When HomeUtils.get returns 1, goHome runs and the key falls through to default
            // handling.
            if (HomeUtils.get(this) == 1) {
                HomeUtils.goHome(this);
                return super.onKeyDown(keyCode, event);
            }
            if (mIsDoubleClickBack) {
                mIsDoubleClickBack = false;
                InitUpdateVersion.getInitUpdateVersion().setColose(true);
                HotwordDirectTurnHelper.resetWithExit();
                V5AppUtils.getInstance().exitApp();
                return false;
            } else {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                Handler_.getInstance().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mIsDoubleClickBack = false;
                    }
                }, 3000);
            }
            mIsDoubleClickBack = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void settingActivityClickable() {
        setUseParentClick(false);
    }

    public void wwButtonClicked() {
        AdapterForTLog.loge("V5HomeActivity", "wwButtonClicked");
        mV5HomeBaseView.wwButtonClicked();
    }

    public void searchButtonClicked(String columnId) {
        mV5HomeBaseView.searchButtonClicked(columnId);
    }

    /**
     * "-1" is passed as the column id when none is given.
     */
    public void searchButtonClicked() {
        mV5HomeBaseView.searchButtonClicked("-1");
    }

    public void homeButtonClicked() {
        AdapterForTLog.loge("V5HomeActivity", "homeButtonClicked");
        mV5HomeBaseView.homeButtonClicked();
    }

    public void tradeinButtonClicked() {
        AdapterForTLog.loge("V5HomeActivity", "tradeinButtonClicked");
        mV5HomeBaseView.tradeinButtonClicked();
    }

    /**
     * Index 4 is the tab that getCurrentFragmentName reports as "myali".
     */
    public void removeMyali() {
        mV5HomeBaseView.mViewManager.removeItem(4);
    }

    public void myaliButtonClicked() {
        myaliButtonClicked("home");
    }

    /**
     * The "identity" extra is passed to the view and removed from the intent only when the view
     * returns true, so it applies to one successful click.
     */
    public void myaliButtonClicked(String from) {
        AdapterForTLog.loge("V5HomeActivity", "myaliButtonClicked");
        String identity = getIntent().getStringExtra("identity");
        if (mV5HomeBaseView.myaliButtonClicked(from, identity)) {
            if (!TextUtils.isEmpty(identity)) {
                getIntent().removeExtra("identity");
            }
        }
    }

    public void promotionButtonClicked() {
        mV5HomeBaseView.promotionClicked();
    }

    public int getCurrentBar() {
        return mV5HomeBaseView.getCurrentBar();
    }

    public V5HomeBaseView getV5HomeBaseView() {
        return mV5HomeBaseView;
    }

    /**
     * The category button of the home title bar: the root category page.
     */
    public void onClickCategory(View v) {
        startActivity(new Intent(this, RootCategoryActivity.class));
    }

    /**
     * The home search bar: the search input page, with the bar's text as its hint.
     */
    public void onClickSearchBar(String text) {
        Intent intent = new Intent(this, SearchInputActivity.class);
        intent.putExtra("hintText", text);
        intent.putExtra("from_home_searchbar", true);
        startActivity(intent);
    }

    /**
     * The wing context of the marketing page shown in the home, which it hands over on create.
     */
    public void setWingContext(WingContext wingContext) {
        this.mWingContext = wingContext;
    }

    /**
     * Posted 10 seconds after onCreate and nulled in onDestroy once removed.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            MarketUtils.getInstance().register();
            MarketUtils.getInstance().firstStartDialog();
        }
    };


    /**
     * Registers the login listener once. It then calls login(false) for a user with a session id
     * when more than 90 minutes (5,400,000 ms) of server time have passed since the stored last
     * success. For example, a success stored at T and a call at T + 100 minutes gives 6,000,000 >
     * 5,400,000, so login runs; at T + 60 minutes it does not.
     */
    private void autoLogin() {
        AliMemberService aliMemberService = ServiceManager.get(AliMemberService.class);
        if (mLoginListener == null) {
            mLoginListener = new LoginListener() {
                @Override
                public void weedout() {
                }

                @Override
                public void success() {
                    // Records this success's server time for the 90-minute check and refreshes
                    // unread feed status in both feed managers.
                    InitDataPre.getInstance().setLong(LOGIN_SUCCESS_TIME, TimeStampManager.getServerTime());
                    FeedManager.getInstance().updateUnReadFeedsStatus();
                    V7FeedManager.getInstance().updateUnReadFeedsStatus();
                }

                @Override
                public boolean isOnlyCallback() {
                    return false;
                }

                @Override
                public void failured() {

                }

                @Override
                public void cancel() {
                }

            };
            aliMemberService.addLoginListener(mLoginListener);
        }
        long loginSuccessTime = InitDataPre.getInstance().getLong(LOGIN_SUCCESS_TIME);
        if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            if (TimeStampManager.getServerTime() - loginSuccessTime > 90 * 60 * 1000) {
                aliMemberService.login(false);
            }
        }
    }


    /**
     * Forwards results to the home page wrapper when the view and its fragment manager exist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HomePageWrapper homePage = getHomePage();
        if (homePage != null) {
            homePage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void reload(boolean loadUrl) {
        HomePageWrapper homePage = getHomePage();
        if (homePage != null) {
            homePage.reload(loadUrl);
        }
    }

    @Override
    public void replace(String url) {

    }

    /**
     * Null until the home view and its fragment manager have been created.
     */
    private HomePageWrapper getHomePage() {
        if (mV5HomeBaseView != null && mV5HomeBaseView.getViewManager() != null) {
            return mV5HomeBaseView.getViewManager().getHomePageWrapper();
        }
        return null;
    }

    /**
     * Maps the current tab index to a tracking name. Index 0, any index above 4, or no current
     * fragment yields "home".
     */
    public String getCurrentFragmentName() {
        String currentFragment = "home";
        if (mV5HomeBaseView != null && mV5HomeBaseView.getViewManager() != null) {
            HomeFragmentManager homeFragmentManager = mV5HomeBaseView.getViewManager();
            if (homeFragmentManager.getCurrentFragment() != null) {
                int fragmentIndex = homeFragmentManager.getCurrentItem();
                switch (fragmentIndex) {
                    case 0:
                        currentFragment = "home";
                        break;
                    case 1:
                        currentFragment = "tiaohuo";
                        break;
                    case 2:
                        currentFragment = "wangwang";
                        break;
                    case 3:
                        currentFragment = "trade";
                        break;
                    case 4:
                        currentFragment = "myali";
                        break;
                }
            }
        }
        return currentFragment;
    }
}
