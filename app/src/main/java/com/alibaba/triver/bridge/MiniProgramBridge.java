/*
 * Exposes bridge actions that move between mini-programs or leave the current one: opening another
 * app or a brand zone, returning to the app that opened this one, opening outside URLs, exiting,
 * going back to the home page, uploading logs, reporting the run scene and the auth-setting entry,
 * and prelaunching a brand zone. navigateToMiniProgram first offers the jump to a PushPagePoint
 * extension and falls back to Triver.openApp, with launch data copied from the current start
 * params. navigateBackMiniProgram reads the referToken from the start params and calls
 * RestartAppPoint, implemented by RestartAppExtension, to restart that app before exiting this
 * one. TargetAppStatusReceiver forwards a target app's status to a page's render once, then
 * unregisters the receiver held in the outer field.
 */
package com.alibaba.triver.bridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.kit.api.point.PushPagePoint;
import com.alibaba.triver.kit.api.proxy.ILogProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.utils.BridgeUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;

public class MiniProgramBridge implements BridgeExtension {
    /**
     * Set back to null by TargetAppStatusReceiver after it handles its first matching broadcast.
     */
    private TargetAppStatusReceiver mTargetAppStatusReceiver;

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Builds the target app URI from this app's start and scene params plus the request, and a
     * launch Bundle for the target. PushPagePoint gets the first chance, with path passed as a
     * "page" entry through appUrlQuery; only if it declines is the app opened through
     * Triver.openApp. A null URI, or both routes failing, gives FORBIDDEN_ERROR.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse navigateToMiniProgram(@BindingRequest JSONObject params,
                                                @BindingParam("appId") String appId,
                                                @BindingParam("path") String path,
                                                @BindingParam("query") String query,
                                                @BindingParam("transition") String transition,
                                                @BindingParam("superSplash") String superSplash,
                                                @BindingParam("extQuery") String extQuery,
                                                @BindingNode(Page.class) Page page,
                                                @BindingNode(App.class) App app,
                                                @BindingApiContext ApiContext apiContext) {
        boolean success = false;
        if (apiContext == null || app == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        Uri uri = BridgeUtils.buildMiniProgramUri(apiContext.getActivity(), apiContext.getAppId(),
                app.getStartParams(), app.getSceneParams(), params, appId, query);
        Bundle bundle = BridgeUtils.buildMiniProgramData(params, apiContext.getAppId(), app.getStartToken(), path, transition, superSplash, null);
        if (uri != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", path);
            PushPagePoint pushPagePoint = ExtensionPoint.as(PushPagePoint.class).create();
            success = pushPagePoint.navigateToMiniProgram(page, CommonUtils.appUrlQuery(uri, jsonObject).toString());
            if (!success) {
                // _main_process, enableAnalytics and triverOverParams are carried over from the
                // current app's start params; missing keys read as false or null.
                if (app.getStartParams() != null) {
                    bundle.putBoolean("_main_process", app.getStartParams().getBoolean("_main_process"));
                    bundle.putBoolean("enableAnalytics", app.getStartParams().getBoolean("enableAnalytics"));
                    bundle.putBundle("triverOverParams", app.getStartParams().getBundle("triverOverParams"));
                }
                // elapsedRealtime counts from boot and is unaffected by wall-clock changes, so the
                // jump timestamp can be compared with other elapsed-time readings.
                bundle.putLong("jumpAppStartTimeStamp", SystemClock.elapsedRealtime());
                success = Triver.openApp(apiContext.getAppContext(), uri, bundle);
            }
        }
        if (success) {
            return BridgeResponse.SUCCESS;
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Restarts the app named by the referToken in this app's start params, passing the request's
     * param object as a Bundle, or an empty Bundle when it is absent. This app then exits whether
     * or not the restart worked; the response reflects only the restart.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse navigateBackMiniProgram(@BindingRequest JSONObject params,
                                                  @BindingNode(App.class) App app,
                                                  @BindingApiContext ApiContext apiContext) {
        if (app == null || apiContext == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        Bundle bundle;
        if (params != null && !params.isEmpty() && params.get("param") != null) {
            JSONObject jsonObject = params.getJSONObject("param");
            bundle = JSONUtils.toBundle(jsonObject);
        } else {
            bundle = new Bundle();
        }
        // A missing referToken reads as 0 and is passed on as such.
        long token = app.getStartParams().getLong("referToken");
        // The point is created on this app's node; RestartAppPoint is marked @Remote, and its
        // implementation looks the token up among the app records held by RVMain.
        final RestartAppPoint extension = ExtensionPoint.as(RestartAppPoint.class).node(app).create();
        boolean success = extension.restartApp(token, bundle);
        // The exit comes after the restart call, so the referring app is asked to come back before
        // this one closes.
        app.exit();
        if (success) {
            return BridgeResponse.SUCCESS;
        } else {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
    }

    /**
     * Opens a URL through the router proxy after appending the page's spm_ori start param, e.g. a
     * url ending in ?a=1 with spm_ori abc ends in ?a=1&spm_ori=abc; when the page has start params
     * but no spm_ori, the parameter is added with an empty value. Returns SUCCESS even when no
     * router proxy is registered.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse navigateToOutside(@BindingParam("url") String url,
                                           @BindingParam("params") JSONObject params,
                                           @BindingNode(Page.class) Page page,
                                           @BindingApiContext ApiContext apiContext) {
        if (TextUtils.isEmpty(url) || apiContext == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (page != null) {
            Bundle options = page.getStartParams();
            if (options != null) {
                // add spm_ori to navigate.
                builder.appendQueryParameter("spm_ori", options.getString("spm_ori", ""));
            }
        }
        url = builder.build().toString();
        IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
        if (routerProxy != null) {
            Bundle p = null;
            if (params != null) {
                p = JSONUtils.toBundle(params);
            }
            // The page goes to the router wrapped, or as null when the call carries no page;
            // params become a Bundle only when given.
            routerProxy.openURL(apiContext.getActivity(), page != null ? new TriverPageWrapper(page, new TriverAppWrapper(page.getApp())) : null, url, p, null);
        }
        return BridgeResponse.SUCCESS;
    }

    /**
     * Exits the bound app; exitTinyApp below does the same under a second action name.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse exitApp(@BindingNode(App.class) App app) {
        if (app == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        app.exit();
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse exitTinyApp(@BindingNode(App.class) App app) {
        if (app == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        app.exit();
        return BridgeResponse.SUCCESS;
    }


    /**
     * Calls TriverAppWrapper.popToHome to go back to the home page; needs both the app and its app
     * context.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(value = ExecutorType.UI)
    public BridgeResponse navigateToHomePage(@BindingNode(App.class) App app) {
        if (app == null || app.getAppContext() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        TriverAppWrapper currentPageWrapper = new TriverAppWrapper(app);
        currentPageWrapper.popToHome();
        return BridgeResponse.SUCCESS;
    }


    /**
     * Hands title, content and feedbackId to the log proxy's feedback upload on the network
     * executor; returns NOT_FOUND when no ILogProxy is registered.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.NETWORK)
    public BridgeResponse uploadLog(@BindingParam("title") String title, @BindingParam("content") String content,
                                    @BindingParam("feedbackId") String feedbackId, @BindingApiContext ApiContext apiContext) {
        if (RVProxy.get(ILogProxy.class) != null) {
            RVProxy.get(ILogProxy.class).uploadFeedBackLog(apiContext.getAppContext(), title, content, feedbackId);
            return BridgeResponse.SUCCESS;
        }
        return BridgeResponse.NOT_FOUND;
    }

    /**
     * Maps the scene taken from the start params to envVersion: DEBUG to "develop", ONLINE to
     * "release", TRIAL to "trial"; any other scene gives UNKNOWN_ERROR.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.NORMAL)
    public BridgeResponse getRunScene(@BindingNode(App.class) App app) {
        if (app == null || app.getAppContext() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        Bundle options = app.getStartParams();
        AppInfoScene appInfoScene = AppInfoScene.extractScene(options);
        String sceneText = null;
        // Comparing ordinals gives the same result as comparing the enum constants themselves.
        if (appInfoScene.ordinal() == AppInfoScene.DEBUG.ordinal()) {
            sceneText = "develop";
        } else if (appInfoScene.ordinal() == AppInfoScene.ONLINE.ordinal()) {
            sceneText = "release";
        } else if (appInfoScene.ordinal() == AppInfoScene.TRIAL.ordinal()) {
            sceneText = "trial";
        }

        if (sceneText != null) {
            JSONObject resultObj = new JSONObject();
            resultObj.put("envVersion", sceneText);
            return new BridgeResponse(resultObj);
        } else {
            return BridgeResponse.UNKNOWN_ERROR;
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    /**
     * Opens a brand zone through BridgeUtils.openBrandZone with this app's token, start and scene
     * params and the request, using "drop" when no transition is given. A missing context or app,
     * or a failed open, gives FORBIDDEN_ERROR.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse openBrandZone(@BindingRequest JSONObject params,
                                        @BindingParam("appId") String appId,
                                        @BindingParam("path") String path,
                                        @BindingParam("query") String query,
                                        @BindingParam("loadingParams") JSONObject loadingParams,
                                        @BindingParam("superSplash") String superSplash,
                                        @BindingParam("hideAppLoading") boolean hideAppLoading,
                                        @BindingParam("needTargetAppStatus") boolean needTargetAppStatus,
                                        @BindingParam("transition") String transition,
                                        @BindingParam("extQuery") String extQuery,
                                        @BindingNode(Page.class) Page page,
                                        @BindingNode(App.class) App app,
                                        @BindingApiContext ApiContext apiContext) {
        if (apiContext == null || app == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        // hideAppLoading and needTargetAppStatus are always passed on as false
        Bundle extLaunchParams = new Bundle();
        extLaunchParams.putBoolean("hideAppLoading", false);
        extLaunchParams.putBoolean("needTargetAppStatus", false);

        if(TextUtils.isEmpty(transition)) {
            transition = "drop";
        }
        boolean success = BridgeUtils.openBrandZone(apiContext.getActivity(), apiContext.getAppId(),
                app.getStartToken(), app.getStartParams(), app.getSceneParams(), params, appId, path, query, transition,
                loadingParams, superSplash, extQuery, extLaunchParams);
        if (success) {
            return BridgeResponse.SUCCESS;
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Reports needShow true exactly when TriverAppWrapper.hasAuth() is true; any exception during
     * the check becomes UNKNOWN_ERROR instead of propagating.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.NORMAL)
    public BridgeResponse needShowAuthSettingEntry(@BindingNode(App.class) App app,
                                                   @BindingApiContext ApiContext apiContext) {
        if (app == null) {
            return BridgeResponse.UNKNOWN_ERROR;
        }
        try {
            boolean needShow;
            TriverAppWrapper triverAppWrapper = new TriverAppWrapper(app);
            JSONObject resultObj = new JSONObject();
            if (triverAppWrapper.hasAuth()) {
                needShow = true;
                resultObj.put("needShow", needShow);
            }else{
                needShow = false;
                resultObj.put("needShow", needShow);
            }
            return new BridgeResponse(resultObj);
        } catch (Exception e) {
            return BridgeResponse.UNKNOWN_ERROR;
        }
    }

    /**
     * Sends the loadingImage and loadingLogo strings from loadingParams to AppManager as a
     * prelaunch message for the next process. Checks run in order: missing activity and the
     * closePreloadBrandZone switch both give FORBIDDEN_ERROR, then null or empty params give
     * INVALID_PARAM; absent keys are sent as null strings.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(value = ExecutorType.IDLE)
    public BridgeResponse preloadBrandZone(@BindingParam("loadingParams") JSONObject loadingParams,
                                           @BindingApiContext ApiContext apiContext) {
        if (apiContext == null || apiContext.getActivity() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        // preloading switched off by config
        if (com.alibaba.triver.utils.CommonUtils.closePreloadBrandZone()) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        if (loadingParams == null || loadingParams.isEmpty()) {
            return BridgeResponse.INVALID_PARAM;
        }
        String loadingImage = loadingParams.getString("loadingImage");
        String loadingLogo = loadingParams.getString("loadingLogo");
        Bundle bundle = new Bundle();
        bundle.putString("loadingImage", loadingImage);
        bundle.putString("loadingLogo", loadingLogo);
        AppManager.getInstance().sendPrelaunchMsgToNextProcess(apiContext.getActivity(), bundle);
        return BridgeResponse.SUCCESS;
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Waits for a broadcast whose appId extra matches the target app id, then sends its
     * targetAppStatus to the page's render as a "targetAppComplete" event. The page is held
     * weakly, so a pending receiver does not keep a closed page alive; if the page is gone, the
     * broadcast is ignored and nothing is unregistered.
     */
    class TargetAppStatusReceiver extends BroadcastReceiver {
        private String mAppId;
        private WeakReference<Page> mPageRef;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        TargetAppStatusReceiver(String appId, Page page) {
            mAppId = appId;
            mPageRef = new WeakReference<>(page);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String appId = intent.getStringExtra("appId");
                // TextUtils.equals treats two nulls as equal, so a null mAppId matches an intent
                // that has no appId extra.
                if (TextUtils.equals(mAppId, appId)) {
                    final Page page = mPageRef.get();
                    if (page != null) {
                        final String targetAppStatus = intent.getStringExtra("targetAppStatus");
                        JSONObject data = new JSONObject();
                        data.put("targetAppStatus", targetAppStatus);
                        EngineUtils.sendToRender(page.getRender(), "targetAppComplete", data, null);
                        // Unregistering through the given context and clearing the outer field
                        // means the status is delivered only once.
                        context.unregisterReceiver(mTargetAppStatusReceiver);
                        mTargetAppStatusReceiver = null;
                    }
                }
            }
        }
    }

    @Remote
    public interface RestartAppPoint extends Extension {
        boolean restartApp(long token, Bundle params);
    }

    /**
     * Restarts the recorded app for referToken through Triver.restartApp, using the top activity
     * as context when one is live and the application context otherwise. Returns false when no
     * record exists, when the record lacks an activity class or running task info, or when no
     * RVEnvironmentService is available.
     */
    public static class RestartAppExtension implements RestartAppPoint {
        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        @Override
        public boolean restartApp(long referToken, Bundle params) {
            RVAppRecord appRecord = RVMain.getAppRecord(referToken);
            if (appRecord == null || appRecord.getActivityClz() == null || appRecord.getRunningTaskInfo() == null) {
                return false;
            }
            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            if (environmentService == null) {
                return false;
            }
            WeakReference<Activity> topActivity = environmentService.getTopActivity();
            Context context = null;
            if (topActivity != null && topActivity.get() != null) {
                context = topActivity.get();
            } else {
                context = environmentService.getApplicationContext();
            }
            return Triver.restartApp(context, appRecord, params, true);
        }

        @Override
        public void onInitialized() {

        }

        @Override
        public void onFinalized() {

        }

    }

}
