/*
 * Runs the settings screen, whose title depends on whether the user is a seller. onCreate loads
 * MyAliSettingView, sets the pay section's visibility from the buyer check and a remote config
 * flag, and then registers three listeners: login, app-mode change and EventBus. onDestroy removes
 * all three. The title bar's mode-switch area is refreshed on create and on every resume. An
 * EventBus event can start an APK download into the cache directory, and when it finishes the
 * install flow opens a viewer for the file. That flow may first send the user to the
 * unknown-sources settings screen and retry on return. Each method defers to the surgeon hook when
 * the hook accepts it.
 */
package com.alibaba.wireless.workbench.myali;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.FileUriHelper;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.workbench.myali.homepage.view.MyAliSettingView;
import com.alibaba.wireless.workbench.util.ChangeModeManager;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.event2.EmptyPayloadAlt;
import app.event2.TextHolder;
import app.util.core.SpmcUtil;
import apkupdate.DownloadedApkInfo;
import role.SellerChecker;

import java.io.File;
import java.util.HashMap;

public class MyAliSettingActivity extends V6BaseTitleActivity implements LoginListener {
    /**
     * Static hook checked by every method. When InstrumentAPI.support accepts it for the method's
     * id, the call is dispatched to it instead of running the body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Same value, 10001, that installApk passes to startActivityForResult and that
     * onActivityResult matches.
     */
    private static final int REQUEST_INSTALL_PERMISSION = 10001;
    AlibabaTitleBarView mTopView;
    /**
     * Tracking values. The spm-cnt value is joined from mSpmAB, and event names are built from
     * mPageName plus a "_head_moshiqiehuan" suffix.
     */
    public String mSpmAB = "a262eq.8239360";
    public String mPageName = "Page_shezhi";
    public String appDownloadUrl = "";
    public String appVersion = "";
    private MyAliSettingView mSettingView;
    /**
     * Updates the title bar's mode text when the app mode changes. The null check is needed
     * because mTopView is assigned only in initTitleChangeMode and stays null if the layout has no
     * action bar.
     */
    ChangeModeManager.AppModeChangeListener mChangeModeListener = new ChangeModeManager.AppModeChangeListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onAppModeChange() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this});
            } else if (MyAliSettingActivity.this.mTopView != null) {
                MyAliSettingActivity.this.mTopView.setChangeModeText(ChangeModeManager.getInstance().getPageUrl());
            }
        }
    };
    private DownloadRequest downloadRequest;

    @Override
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Undoes the registrations made in onCreate and initTitleChangeMode, so the singletons
        // stop holding this finished activity and stop calling back into it.
        MemberServiceHolder.getInstance().removeLoginListener(this);
        ChangeModeManager.getInstance().removeListener(this.mChangeModeListener);
        EventBus.getDefault().unregister(this);
    }

    public void manageSettingView(MyAliSettingView myAliSettingView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, myAliSettingView});
        }
    }

    @Override
    public String getCommonTitle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (String) iSurgeon.surgeon$dispatch("15", new Object[]{this});
        } else if (SellerChecker.isSeller()) {
            return "卖家设置";
        } else {
            return "买家设置";
        }
    }

    public void loadAppRecommend() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Depends on mSettingView, which is assigned in onCreate before this is called.
        this.mSettingView.loadAppRecommend();
    }

    /**
     * Returns false unless the config group's "_default_" data exists, serializes to non-empty
     * text, parses to a map containing bind_alipay, and that value parses as true.
     * Boolean.parseBoolean accepts only "true" in any case, so "yes" or "1" give false.
     */
    private boolean isShowAlipayBind() {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean z = false;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        JSON recursionData = SpacexServiceSupport.instance().getData(getCommonConfigGroupName(), "_default_");
        if (recursionData != null) {
            String jSONObject = recursionData.toString();
            if (!TextUtils.isEmpty(jSONObject)) {
                HashMap hashMap = (HashMap) JSON.parseObject(jSONObject, HashMap.class);
                if (hashMap != null && hashMap.containsKey("bind_alipay")) {
                    String str = (String) hashMap.get("bind_alipay");
                    if (!TextUtils.isEmpty(str)) {
                        z = Boolean.parseBoolean(str);
                    }
                }
            }
        }
        return z;
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Plays the enter animation. finish plays the matching exit pair.
        overridePendingTransition(R.anim.setting_in, R.anim.setting_back_out);
        setContentView(R.layout.v5_myali_setting_layout);
        // mSettingView must be found before setPayVisible and loadAppRecommend, which both use it.
        this.mSettingView = (MyAliSettingView) findViewById(R.id.v5_myali_settingview);
        this.mSettingView.setVisibility(View.VISIBLE);
        setImmersive(true);
        this.mSystemBarDecorator.enableImmersive(true);
        // Shows the pay section according to whether the user is a buyer and the bind_alipay flag
        // from remote config.
        this.mSettingView.setPayVisible(
                SellerChecker.isBuyer(),
                isShowAlipayBind());
        loadAppRecommend();
        manageSettingView(this.mSettingView);
        // Registers as a login listener, so success() closes this screen after a login.
        MemberServiceHolder.getInstance().addLoginListener(this);
        initTitleChangeMode();
        EventBus.getDefault().register(this);
    }

    public void initTitleChangeMode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // mTopView is assigned only here. If it is not found, the mode listener is not added and
        // resetChangeMode leaves the title bar alone.
        this.mTopView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
        if (this.mTopView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtil2.getStatusBarHeight();
            this.mTopView.setLayoutParams(layoutParams);
            ChangeModeManager.getInstance().addListener(this.mChangeModeListener);
            // Sets the initial mode-switch state. onResume repeats it, so it runs twice on first
            // show.
            resetChangeMode();
        }
    }

    @Override
    public boolean isOnlyCallback() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("20", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public void success() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // A successful login closes the settings screen.
        finish();
    }

    @Override
    public void cancel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this});
        }
    }

    @Override
    public void weedout() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this});
        }
    }

    @Override
    public void finish() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        super.finish();
        // Called after super.finish so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.setting_back_in, R.anim.setting_out);
    }

    @Override
    public void failured() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this});
        }
    }

    @Override
    public void onResume() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onResume();
        // Refreshes the mode-switch area, because the page URL may have changed while the screen
        // was in the background.
        resetChangeMode();
    }

    public void resetChangeMode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
        } else if (this.mTopView != null) {
            // With a page URL, the area is made visible (0), an exposure event is logged and a
            // click listener is attached. Without one, the area is hidden (8, GONE).
            if (ChangeModeManager.getInstance().hasPageUrl()) {
                // The click listener captures this map, so the click event sends the same spm-cnt
                // plus arg1_none_prefix, which is added on the first click and stays for later
                // clicks.
                final HashMap hashMap = new HashMap();
                hashMap.put("spm-cnt", SpmcUtil.joinSpmc(this.mSpmAB, "head", "moshiqiehuan"));
                this.mTopView.setChangeModeLayoutVisibility(0);
                DataTrack instance = DataTrack.getInstance();
                // An exposure is tracked on every call that finds a page URL, so each resume logs
                // another one.
                instance.viewExpose("", android.taobao.zenlarex.jsbridge.api.a_2.b(new StringBuilder(), this.mPageName, "_head_moshiqiehuan"), 0L, hashMap);
                this.mTopView.setChangeModeText(ChangeModeManager.getInstance().getPageUrl());
                // Each refresh replaces the previous click listener, so only one is active at a
                // time.
                this.mTopView.setChangeModeClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        hashMap.put("arg1_none_prefix", "true");
                        DataTrack instance = DataTrack.getInstance();
                        instance.viewClick("", android.taobao.zenlarex.jsbridge.api.a_2.b(new StringBuilder(), MyAliSettingActivity.this.mPageName, "_head_moshiqiehuan"), hashMap);
                        ChangeModeManager.getInstance().openModeSwitchPopup();
                    }
                });
                return;
            }
            this.mTopView.setChangeModeLayoutVisibility(8);
        }
    }

    /**
     * Runs on an EventBus background thread. It queues one item named from appVersion into the
     * cache's "download" folder and, on finish, starts the install flow. Error, progress and state
     * callbacks do nothing unless the hook handles them.
     */
    @Subscribe(threadMode = ThreadMode.Async)
    public void toDownLoadApp(EmptyPayloadAlt emptyPayloadAlt) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, emptyPayloadAlt});
        } else if (!TextUtils.isEmpty(this.appDownloadUrl)) {
            Item item = new Item();
            item.url = this.appDownloadUrl;
            item.name = android.taobao.zenlarex.jsbridge.api.a_2.b(new StringBuilder(), this.appVersion, ".apk");
            Downloader instance = Downloader.getInstance();
            this.downloadRequest = new DownloadRequest();
            Param param = this.downloadRequest.downloadParam;
            param.bizId = "zenlarex";
            // For example, a cache dir of /data/.../cache gives /data/.../cache/download as the
            // store path.
            param.fileStorePath = getCacheDir().getAbsolutePath() + File.separator + "download";
            // Only one item is queued, and installApk reads it back as index 0.
            this.downloadRequest.downloadList.add(item);
            instance.download(this.downloadRequest, new DownloadListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDownloadError(String str, int i, String str2) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "2")) {
                        iSurgeon.surgeon$dispatch("2", new Object[]{this, str, Integer.valueOf(i), str2});
                    }
                }

                @Override
                public void onDownloadFinish(String str, String str2) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "3")) {
                        iSurgeon.surgeon$dispatch("3", new Object[]{this, str, str2});
                        return;
                    }
                    MyAliSettingActivity myAliSettingActivity = MyAliSettingActivity.this;
                    myAliSettingActivity.installApk(myAliSettingActivity);
                }

                @Override
                public void onDownloadProgress(int i) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
                    }
                }

                @Override
                public void onDownloadStateChange(String str, boolean z) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "4")) {
                        iSurgeon.surgeon$dispatch("4", new Object[]{this, str, Boolean.valueOf(z)});
                    }
                }

                @Override
                public void onFinish(boolean z) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "5")) {
                        iSurgeon.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(z)});
                    }
                }

                @Override
                public void onNetworkLimit(int i, Param param, DownloadListener.NetworkLimitCallback networkLimitCallback) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "6")) {
                        iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(i), param, networkLimitCallback});
                    }
                }
            });
        }
    }

    /**
     * Locates the file from downloadRequest's store path and its first item, wraps it in a content
     * URI with the authority packageName + ".fileProvider", and opens it with ACTION_VIEW. On API
     * 26 and above, if this app may not request installs, the unknown-sources settings screen is
     * opened for result instead, and onActivityResult calls this again when that screen returns
     * RESULT_OK.
     */
    public void installApk(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, activity});
            return;
        }
        File file = new File(this.downloadRequest.downloadParam.fileStorePath, this.downloadRequest.downloadList.get(0).name);
        Uri fileUri = FileUriHelper.getFileUri(activity, activity.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(fileUri);
        // setFlags replaces any existing flags, so it must come before addFlags. The intent ends
        // up with both read-permission and new-task.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 26) {
            boolean canRequestPackageInstalls = activity.getPackageManager().canRequestPackageInstalls();
            if (canRequestPackageInstalls) {
                IntentPackageAdapter.startActivity(activity, intent);
            } else {
                // Ask the user to allow installs from this app first
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName())), 10001);
            }
        } else {
            IntentPackageAdapter.startActivity(activity, intent);
        }
    }

    /**
     * Follows the same flow as installApk(Activity), but takes the path and name from the given
     * DownloadedApkInfo instead of downloadRequest. A retry after the settings screen goes through
     * the other overload.
     */
    public void installApk(Activity activity, DownloadedApkInfo downloadedApkInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, activity, downloadedApkInfo});
            return;
        }
        File file = new File(downloadedApkInfo.storePath, downloadedApkInfo.item.name);
        Uri fileUri = FileUriHelper.getFileUri(activity, activity.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(fileUri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 26) {
            boolean canRequestPackageInstalls = activity.getPackageManager().canRequestPackageInstalls();
            if (canRequestPackageInstalls) {
                IntentPackageAdapter.startActivity(activity, intent);
            } else {
                // Ask the user to allow installs from this app first
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName())), 10001);
            }
        } else {
            IntentPackageAdapter.startActivity(activity, intent);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), intent});
            return;
        }
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK. Any other result code from the unknown-sources screen ends the flow
        // with no install.
        if (i == 10001) {
            if (i2 == -1) {
                installApk(this.mActivity);
            }
        } else if (i == 1111) {
            // Posts a TextHolder carrying "permission" on the default EventBus.
            EventBus.getDefault().post(new TextHolder("permission"));
        }
    }

    public String getCommonConfigGroupName() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Config group that isShowAlipayBind queries for the bind_alipay flag.
        return InstrumentAPI.support(iSurgeon, "7") ? (String) iSurgeon.surgeon$dispatch("7", new Object[]{this}) : "com.alibaba.mobile.common.configcenter.settings";
    }
}
