/*
 * Drives the loading screen of a mini app and turns launch failures into an error page or a
 * redirect. Every loading-UI call goes through an IAppLoadProxy keyed by the bound view; calls run
 * at once on the main thread and are posted to the UI executor from any other thread. showError
 * maps the code and message through TriverErrors and reports them to the monitors. It then either
 * redirects to a downgrade URL and exits the app after a delay, or builds an ErrorInfo and shows
 * it in place of the loading view. mStatus moves from WAITING to LOADING and then to ERROR or
 * EXIT, and the nested DowngradeExtension opens redirect URLs.
 */
package com.alibaba.triver.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.error.TriverErrors;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TriverLoadingController implements SplashView {

    /**
     * Resolved from RVProxy in the constructor; showLoading, update, showError, exit and
     * backPressed dereference it without a null check.
     */
    private IAppLoadProxy mAppLoading;

    /** whether hide the app loading */
    private boolean mHideAppLoading = false;

    private View mView;

    /** whether notify open app status by send broadcast */
    private boolean mNeedNotifyAppStatus = false;

    /**
     * Last recorded state; getStatus reports LOADING instead whenever the proxy says the loading
     * view is visible.
     */
    private SplashView.Status mStatus = SplashView.Status.WAITING;

    private App mApp;

    private Context mContext;

    /**
     * Copied into every entry built by getEntryInfo, so it only affects loading screens shown or
     * updated after it is set.
     */
    private int mLoadingType;

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * The app must be non-null because its start params are read at once; needTargetAppStatus
     * turns on the status broadcasts sent by showError and exit.
     */
    public TriverLoadingController(Context context, App app, boolean hideAppLoading) {
        if (mAppLoading == null) {
            mAppLoading = RVProxy.get(IAppLoadProxy.class);
        }
        this.mContext = context;
        this.mApp = app;
        this.mHideAppLoading = hideAppLoading;
        Bundle startParams = mApp.getStartParams();
        if (startParams != null) {
            mNeedNotifyAppStatus = startParams.getBoolean("needTargetAppStatus", false);
        }
    }

    public void setLoadingType(int loadingType) {
        this.mLoadingType = loadingType;
    }

    /**
     * Must be called before showLoading, since every proxy call identifies the loading screen by
     * this view.
     */
    public void bindView(View view) {
        this.mView = view;
    }

    @Override
    public void showLoading(EntryInfo loadingInfo) {
        if (mHideAppLoading) {
            return;
        } else {
            // When a loading screen is already up for this view, its contents are refreshed
            // instead of showing a second one.
            if (!mAppLoading.isShowLoading(mView)) {
                if (Looper.myLooper() == Looper.getMainLooper()){
                    mAppLoading.showAppLoading(mView, new TriverAppWrapper(mApp), getEntryInfo(loadingInfo));
                } else {
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                        @Override
                        public void run() {
                            mAppLoading.showAppLoading(mView, new TriverAppWrapper(mApp), getEntryInfo(loadingInfo));
                        }
                    });
                }
                // Set straight away, even when the show was only posted to the UI thread and has
                // not run yet.
                mStatus = SplashView.Status.LOADING;
            } else {
                update(loadingInfo);
            }
        }

    }

    @Override
    public void update(EntryInfo info) {
        if (mHideAppLoading) {
            return;
        } else {
            // Built on the calling thread, so the posted runnable pushes a fixed snapshot of the
            // entry.
            final com.alibaba.triver.kit.api.model.EntryInfo loadingEntry = getEntryInfo(info);
            if (Looper.myLooper() == Looper.getMainLooper()){
                mAppLoading.updateAppInfo(mView, loadingEntry);
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        mAppLoading.updateAppInfo(mView, loadingEntry);
                    }
                });
            }

        }
    }

    @Override
    public void showError(String code, String msg, Map<String, String> extraInfo) {
        // Without extra info the stage is the empty string, and the mapping works from the code
        // and message alone.
        String prepareExceptionStage = extraInfo != null ? extraInfo.get("prepareExceptionStage") : "";

        TriverErrors.ErrorWrapper errorWrapper = TriverErrors.mapError(prepareExceptionStage, code, msg);
        String formattedCode = errorWrapper.errorCode;
        String formattedMsg = errorWrapper.errorMsg;

        Map<String, Object> errorParams = new HashMap<>();
        errorParams.put("errorCode", formattedCode);
        errorParams.put("errorMsg", formattedMsg);

        // A repeat call only logs the mapped values. ERROR is set inside the UI runnable further
        // down, so a second call made before that runnable runs is not caught here.
        if (mStatus == SplashView.Status.ERROR) {
            if (mApp != null) {
                RVProxy.get(RVMonitor.class).errorLog("APP_LOADING_SHOW_ERROR_AGAIN", null, "AppLoading", mApp.getAppId(), null, errorParams);
            }
            return;
        } else {
            if (mApp != null) {
                // The monitor gets normalized values. formatCode and formatMessage pass anything not
                // matching their prefixes through unchanged.
                TriverLaunchPointer pointer = TriverLaunchPointer.build().setApp(mApp)
                        .setStage("errorPage")
                        .setErrorCode(formatCode(formattedCode))
                        .setStartParams(mApp.getStartParams())
                        .setErrorMsg(formatMessage(formattedMsg))
                        .setStatus(1.0)
                        .create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
            }
            // Attached launch data, when present, gets the same normalized values before being
            // committed.
            if (mApp != null && mApp.getData(LaunchMonitorData.class) != null) {
                LaunchMonitorData data = mApp.getData(LaunchMonitorData.class);
                data.setErrorCode(formatCode(formattedCode));
                data.setErrorMessage(formatMessage(formattedMsg));
                LaunchMonitorUtils.commitMonitorInSub(mApp);
            }
            // When the mapping says the message should not be shown, the user sees the localized
            // waiting title instead.
            if (!errorWrapper.needShowErrorMsg) {
                formattedMsg = InternationalUtil.getString(mContext, R.string.triver_wait_title);
            }
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.errorCode = formattedCode;
            // Only the displayed text is cut to 16 characters; a 20-character message keeps its
            // first 16, while the monitors above already got the full text.
            if (formattedMsg != null && formattedMsg.length() > 16) {
                formattedMsg = formattedMsg.substring(0, 16);
            }
            errorInfo.errorMsg = formattedMsg;
            // Shop apps allowed to downgrade skip the error page: after 300 ms the simple shop URL
            // plus the app's URL parameters is opened, with "_ariver_appid" renamed to
            // "ariver_appid", and the app exits 500 ms later.
            if (TRiverUrlUtils.isShop(mApp) &&
                    TROrangeController.shopCanDowngradeToH5(mApp)) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String shopUrl = TROrangeController.getSimpleShopUrl() + TRiverUrlUtils.getUrlParams(mApp);
                        ExtensionPoint.as(DowngradePoint.class).node(mApp).create().downgradeTo(shopUrl.replace("_ariver_appid", "ariver_appid"));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mApp != null) {
                                    mApp.exit();
                                }
                            }
                        }, 500);
                    }
                }, 300);
               // Returning here also skips the status change, the error log and the status
               // broadcast.
               return;
            }
            // Extra info supplies the page texts, button and guide link; downgradeUrl and
            // buttonUrl are also added to the error log parameters.
            if (extraInfo != null) {
                errorInfo.subTitle = extraInfo.get("errorSubInfo");
                errorInfo.buttonText = extraInfo.get("buttonText");
                errorInfo.buttonUrl = extraInfo.get("buttonUrl");
                errorInfo.errorLogo = extraInfo.get("errorLogo");
                errorInfo.errorTitle = extraInfo.get("errorInfo");
                errorInfo.guideTip = extraInfo.get("guideTip");
                errorInfo.guideTipUrl = extraInfo.get("guideTipUrl");
                errorInfo.buttonType = extraInfo.get("buttonType");
                final String downgradeUrl = extraInfo.get("downgradeUrl");

                errorParams.put("downgradeUrl", downgradeUrl);
                errorParams.put("buttonUrl", errorInfo.buttonUrl);

                // A non-empty downgradeUrl redirects with the same 300 ms then 500 ms timing as
                // the shop case and again shows no error page.
                if (!TextUtils.isEmpty(downgradeUrl)) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ExtensionPoint.as(DowngradePoint.class).node(mApp).create().downgradeTo(downgradeUrl);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mApp != null) {
                                        mApp.exit();
                                    }
                                }
                            }, 500);
                        }
                    }, 300);
                   return;
                }
            }
            // For update-required codes the button points at updateUrl from triver_common_config,
            // or the built-in default when that is empty; title and subtitle defaults are used
            // only if no title came from extra info.
            if (TriverErrors.isUpdateErrorCode(formattedCode)) {
                String defaultUrl = "https://update.example/act/snipcode.html";
				Map<String, String> triverConfigs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
				if (triverConfigs != null && !TextUtils.isEmpty(triverConfigs.get("updateUrl"))) {
					defaultUrl = triverConfigs.get("updateUrl");
				}
                errorInfo.buttonText = InternationalUtil.getString(mContext, R.string.triver_update_tip);
                errorInfo.buttonUrl = defaultUrl;
                if (TextUtils.isEmpty(errorInfo.errorTitle)) {
                    errorInfo.errorTitle = InternationalUtil.getString(mContext, R.string.triver_version_too_lower);
                    errorInfo.subTitle = InternationalUtil.getString(mContext, R.string.triver_must_update_info);
                }
            }
            // Falls back to the message, already truncated to 16 characters, as the title.
            if (TextUtils.isEmpty(errorInfo.errorTitle)) {
                errorInfo.errorTitle = errorInfo.errorMsg;
            }
            // Codes passing mtopErrorCheck get a refresh button and the wait tip; all others get a
            // back button and the second wait tip, each used only when no subtitle is set yet.
            if (CommonUtils.mtopErrorCheck(errorInfo.errorCode)) {
                errorInfo.buttonAction = ErrorInfo.buttonActionType.refresh;
                if (TextUtils.isEmpty(errorInfo.subTitle)) {
                    errorInfo.subTitle = InternationalUtil.getString(mContext, R.string.triver_wait_tip);
                }
            } else {
                errorInfo.buttonAction = ErrorInfo.buttonActionType.back;
                if (TextUtils.isEmpty(errorInfo.subTitle)) {
                    errorInfo.subTitle = InternationalUtil.getString(mContext, R.string.triver_wait_tip2);
                }
            }
            final ErrorInfo errorInfo1 = errorInfo;
            // Always posted, even from the main thread; the loading view is hidden first so the
            // error view replaces it, and ERROR is recorded only when this runs.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    if (mAppLoading.isShowLoading(mView)) {
                        mAppLoading.hideAppLoading(mView);
                    }
                    mAppLoading.onAppLoadError(mView, new TriverAppWrapper(mApp), errorInfo1);
                    mStatus = SplashView.Status.ERROR;
                }
            });
            if (mApp != null) {
                RVProxy.get(RVMonitor.class).errorLog("APP_LOADING_SHOW_ERROR", null, "AppLoading", mApp.getAppId(), null, errorParams);
            }

            // Listeners that asked for the target app status receive "error" for this app id.
            if (mNeedNotifyAppStatus) {
                Intent intent = new Intent("com.action.NOTIFY_TARGET_APP_STATUS");
                intent.putExtra("appId", mApp.getAppId());
                intent.putExtra("targetAppStatus", "error");
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Collapses messages whose tail varies into a fixed key. "ERROR_TIMEOUT with elapsed 5000"
     * becomes "ERROR_TIMEOUT with elapsed", and any other text is kept as it is.
     */
    private String formatMessage(String errorMsg) {
        if (errorMsg == null) {
            return null;
        }
        if (errorMsg.startsWith("ERROR_TIMEOUT with elapsed")) {
            return "ERROR_TIMEOUT with elapsed";
        }
        if (errorMsg.startsWith("syntax error,")) {
            return "syntax error json";
        }
        if (errorMsg.startsWith("readIntoPackageException:")) {
            return "readIntoPackageException";
        }
        return errorMsg;
    }

    /**
     * Same prefix rules as formatMessage, applied to codes: "syntax error, at pos 3" becomes
     * "syntax error json", other codes pass unchanged and null stays null.
     */
    private String formatCode(String code) {
        if (code == null) {
            return null;
        }
        if (code.startsWith("ERROR_TIMEOUT with elapsed")) {
            return "ERROR_TIMEOUT with elapsed";
        }
        if (code.startsWith("syntax error,")) {
            return "syntax error json";
        }
        if (code.startsWith("readIntoPackageException:")) {
            return "readIntoPackageException";
        }
        return code;
    }

    /**
     * Hides the loading view and records EXIT only if it is still visible; the listener and the
     * "success" broadcast run either way.
     */
    @Override
    public void exit(ExitListener onExitListener) {
        if (mAppLoading.isShowLoading(mView)) {
            mAppLoading.hideAppLoading(mView);
            mStatus = SplashView.Status.EXIT;
            if (mApp != null) {
                RVProxy.get(RVMonitor.class).flowLog("APP_LOADING_EXIT_SUCCESS", null, "AppLoading", mApp.getAppId(), null, null);
            }
        }
        if (onExitListener != null) {
            onExitListener.onExit();
        }
        if (mNeedNotifyAppStatus) {
            Intent intent = new Intent("com.action.NOTIFY_TARGET_APP_STATUS");
            intent.putExtra("appId", mApp.getAppId());
            intent.putExtra("targetAppStatus", "success");
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public Status getStatus() {
        // A visible loading view reports LOADING whatever mStatus holds, so the posted show and
        // error steps may not have run yet.
        if (mAppLoading != null && mView != null && mAppLoading.isShowLoading(mView)) {
            return Status.LOADING;
        }
        return mStatus;
    }

    /**
     * Returns true when the press is consumed. While loading, back is always consumed and exits
     * the app only if closePreventBackPressInLoading allows it; on the error view it exits. A null
     * app, or neither view shown, returns false.
     */
    @Override
    public boolean backPressed() {
        if (mHideAppLoading) {
            return false;
        } else {
            if (mAppLoading.isShowLoading(mView)) {
                if (mApp != null) {
                    if (CommonUtils.closePreventBackPressInLoading()) {
                        mApp.exit();
                    }
                    return true;
                }
            } else if (mAppLoading.isShowError(mView)) {
                if (mApp != null) {
                    mApp.exit();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Title, icon and description come from the entry when non-empty, else from the app wrapper.
     * Frame type and app type come from the wrapper and fall back to frameTempType and bizType
     * inside extraInfo's extendInfo; subBizType is read only from extendInfo.
     */
    private com.alibaba.triver.kit.api.model.EntryInfo getEntryInfo(EntryInfo entryInfo) {
        com.alibaba.triver.kit.api.model.EntryInfo result = new com.alibaba.triver.kit.api.model.EntryInfo();
        TriverAppWrapper triverAppWrapper =  new TriverAppWrapper(mApp);
        result.appName = entryInfo != null && !TextUtils.isEmpty(entryInfo.title) ? entryInfo.title : triverAppWrapper.getAppName();
        result.appLogo = entryInfo != null && !TextUtils.isEmpty(entryInfo.iconUrl) ? entryInfo.iconUrl : triverAppWrapper.getAppLogo();
        result.desc = entryInfo != null && !TextUtils.isEmpty(entryInfo.slogan) ? entryInfo.slogan : triverAppWrapper.getAppDesc();
        result.frameType = triverAppWrapper.getAppFrameType();
        result.appType = triverAppWrapper.getAppType();
        result.loadingType = mLoadingType;
        if (entryInfo != null) {
            result.extraInfo = entryInfo.extraInfo;
        }
        if (entryInfo != null && entryInfo.extraInfo != null && entryInfo.extraInfo.containsKey("extendInfo")) {
            result.subBizType = entryInfo.extraInfo.getJSONObject("extendInfo").getString("subBizType");
            if (TextUtils.isEmpty(result.appType)) {
                result.appType = entryInfo.extraInfo.getJSONObject("extendInfo").getString("bizType");
            }
            if (TextUtils.isEmpty(result.frameType)) {
                result.frameType = entryInfo.extraInfo.getJSONObject("extendInfo").getString("frameTempType");
            }
        }
        return result;
    }

    /**
     * Looked up per app node with ExtensionPoint.as(...).node(mApp).create() in both redirect
     * paths of showError.
     */
    @Remote
    public interface DowngradePoint extends Extension {
        boolean downgradeTo(String url);
    }

    /**
     * Opens the given URL through the router proxy with a left-slide animation.
     */
    public static class DowngradeExtension implements DowngradePoint {

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        @Override
        public boolean downgradeTo(String url) {
            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            if (environmentService == null) {
                return false;
            }
            Context context;
            WeakReference<Activity> topActivity = environmentService.getTopActivity();
            // With no live top activity, the application context is used to open the URL.
            if (topActivity == null || topActivity.get() == null) {
                context = environmentService.getApplicationContext();
            } else {
                context = topActivity.get();
            }
            ActivityOptionsCompat optionsCompat =  ActivityOptionsCompat.makeCustomAnimation(context,
                    R.anim.ariver_fragment_translate_in_left, R.anim.ariver_fragment_translate_out_left);
            RVProxy.get(IRouterProxy.class).openURL(context, null, url, null, optionsCompat.toBundle());
            // Returns false in every path, including after the URL is opened.
            return false;
        }

        @Override
        public void onInitialized() {

        }

        @Override
        public void onFinalized() {

        }

    }

}
