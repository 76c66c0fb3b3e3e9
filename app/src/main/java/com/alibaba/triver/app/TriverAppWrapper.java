/*
 * Adapts an ariver App to the TinyApp and IDebugConsole interfaces so kit code can query and drive
 * a running mini app. The descriptive getters read the AppModel stored in the App's data, mostly
 * its app info or extend infos, and return null or false when a needed part is absent. Some
 * getters fall back to the start params. The navigation methods act on the App's page stack, and
 * when keep-alive is enabled they may instead send the hosting activity's task to the background.
 * Extra typed data is read and written only when the app context is a TriverAppContext.
 */
package com.alibaba.triver.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.ariver.console.DebugConsolePoint;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.TriverActivity;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.permission.settings.StatusGetter;
import com.alibaba.triver.utils.PageUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class TriverAppWrapper implements IDebugConsole, TinyApp {

    private static final String TAG = "TriverAppWrapper";

    /**
     * Set once in the constructor and used by every method. Several methods dereference it without
     * a null check.
     */
    private App mApp;
    /**
     * Created lazily by the first exit() that takes the close-window path, then reused by later
     * exits.
     */
    private BaseCloseWindowPerform mExitAppPerform;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverAppWrapper(App app) {
        this.mApp = app;
    }

    @Override
    public String getAppId() {
        return mApp.getAppId();
    }

    @Override
    public String getAppFrameType() {
        return CommonUtils.getAppFrameType(mApp);
    }

    @Override
    public String getAppType() {
        // bizType from the model's extend infos wins. An empty or missing value falls through to
        // the start params, so the result is null only when both lack it.
        AppModel appModel = getAppModel();
        String appType = null;
        if (appModel != null && appModel.getExtendInfos() != null) {
            appType = appModel.getExtendInfos().getString("bizType");
        }
        // fall back to the start params
        if (TextUtils.isEmpty(appType) && mApp.getStartParams() != null) {
            appType = mApp.getStartParams().getString("bizType");
        }
        return appType;
    }

    @Override
    public String getAppSubType() {
        // The order differs by build. With model "a" and start param "b", a debug build returns
        // "b" and a release build returns "a". In both, an empty model value falls back to the
        // start params.
        String subType = null;
        // debug builds let a subBizType from the start params take precedence
        if (com.alibaba.triver.utils.CommonUtils.isApkDebug() && mApp.getStartParams() != null) {
            subType =  mApp.getStartParams().getString("subBizType");
            if(!TextUtils.isEmpty(subType))
                return subType;
        }
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            subType = appModel.getExtendInfos().getString("subBizType");
        }
        // fall back to the start params
        if (TextUtils.isEmpty(subType) && mApp.getStartParams() != null) {
            subType = mApp.getStartParams().getString("subBizType");
        }
        return subType;
    }

    @Override
    public String getTemplateId() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null
                && appModel.getAppInfoModel().getTemplateConfig() != null) {
            return appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
        }

        return null;
    }

    @Override
    public String getTemplateAppKey() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null
                && appModel.getAppInfoModel().getTemplateConfig() != null) {
            return appModel.getAppInfoModel().getTemplateConfig().getAppKey();
        }

        return null;
    }

    @Override
    public String getAppVersion() {
        AppModel appModel = getAppModel();
        if (appModel != null) {
            return appModel.getAppVersion();
        }
        return null;
    }

    @Override
    public String getAppKey() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getAppKey();
        }
        return null;
    }

    @Override
    public String getAppDesc() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getDesc();
        }
        return null;
    }

    @Override
    public String getAppName() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            // A non-empty alias takes precedence over the registered name.
            if (!TextUtils.isEmpty(appModel.getAppInfoModel().getAlias())) {
                return appModel.getAppInfoModel().getAlias();
            }
            return appModel.getAppInfoModel().getName();
        }
        return null;
    }

    @Override
    public String getAppLogo() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getLogo();
        }
        return null;
    }

    @Override
    public boolean isFavorEnable() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            // Missing keys read as false through getBooleanValue.
            return appModel.getExtendInfos().getBooleanValue("favorEnable");
        }
        return false;
    }

    @Override
    public boolean isSpecialFavor() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            return appModel.getExtendInfos().getBooleanValue("specialFavor");
        }
        return false;
    }

    @Override
    public int getPageCount() {
        return mApp.getAlivePageCount();
    }

    @Override
    public Page getActivePage() {
        // Each call builds a new wrapper around whatever page is active and links it back to this
        // app wrapper.
        return new TriverPageWrapper(mApp.getActivePage(), this);
    }

    @Override
    public void openPage(String url, Bundle params) {
        if (mApp != null && mApp.getActivePage() != null) {
            PageUtils.pushPage(mApp.getActivePage(), url, params);
        }
    }

    @Override
    public void pop(JSONObject data) {
        // With at most one page left, a pop would empty the stack. Under keep-alive the activity's
        // task goes to the background instead and the app stays alive. This relies on the context
        // being an Activity.
        if (mApp.getChildCount() <= 1) {
            if (com.alibaba.triver.utils.CommonUtils.enableKeepAlive(mApp) && mApp.getAppContext() != null && mApp.getAppContext().getContext() != null){
                ((Activity)mApp.getAppContext().getContext()).moveTaskToBack(false);
                return;
            }
        }
         mApp.popPage(data);
    }

    @Override
    public boolean backPressed() {
        // There is nothing left to go back to, so the whole app is closed instead of the page.
        if (mApp.isFirstPage()) {
            // When no history to go back, close the app
            exit();
            return true;
        }
        return mApp.backPressed();
    }

    @Override
    public void exit() {
        // An embedded app closes its pages from the last index down to 1, keeping page 0 and the
        // host screen. For example, with 3 children it exits pages 2 and then 1. The app itself is
        // not exited.
        if (isEmbedApp()) {
            for (int i = mApp.getChildCount()-1; i > 0; i--){
                mApp.getPageByIndex(i).exit(false);
            }
            return;
        }
        // Under keep-alive, a sub activity that is the root of its task is only moved to the
        // background, so the app survives for reuse.
        if(com.alibaba.triver.utils.CommonUtils.enableKeepAlive(mApp) && mApp.getAppContext() != null && mApp.getAppContext().getContext() != null) {
            Activity activity = (Activity) mApp.getAppContext().getContext();
            if (activity instanceof TriverSubActivity.TriverSubActivityX) {
                if (activity.isTaskRoot()) {
                    activity.moveTaskToBack(false);
                    return;
                }
            }
        }
        // The close-window path runs when the downgrade switch is on or the active page has
        // finished loading. Otherwise the app is exited directly.
        if (com.alibaba.triver.utils.CommonUtils.downgradePreventCloseChange() || mApp == null || (mApp.getActivePage() != null &&
                mApp.getActivePage().isPageLoaded())) {
            if (mExitAppPerform == null) {
                mExitAppPerform = new BaseCloseWindowPerform(mApp) {
                    @Override
                    protected void performCloseWindow(GoBackCallback callback) {
                        // The user cancel is recorded before the exit. The callback, if given, is
                        // then told that the exit succeeded.
                        LaunchMonitorUtils.monitorUserCancel(TriverAppWrapper.this.mApp);
                        TriverAppWrapper.this.mApp.exit();
                        if (callback != null) {
                            callback.afterProcess(true);
                        }
                    }
                };
            }

            mExitAppPerform.exitApp(null);
        } else {
            mApp.exit();
        }
    }

    @Override
    public void popToHome() {
        try {
            // No resolvable home URL means there is nowhere to go, so nothing happens.
            String mainPath = getHomePageUrl();
            if (TextUtils.isEmpty(mainPath)) {
                return;
            }

            com.alibaba.ariver.app.api.Page firstPage = mApp.getPageByIndex(0); //首页
            // Only the hash parts are compared, because the home URL is built as vhost plus path
            // and may differ from the page URI elsewhere.
            boolean toFirstPage = firstPage != null && TextUtils.equals(UrlUtils.getHash(mainPath), UrlUtils.getHash(firstPage.getPageURI()));
            if (toFirstPage) {
                // This pops every page above index 0. For example, with 4 pages it calls
                // popTo(-3).
                mApp.popTo(-mApp.getChildCount()+1, false, null);
            } else {
                // When the first page is not home, the app's own script is asked to handle the
                // home click.
                AppUtils.sendToApp(mApp, "onBackHomeClick", null, null);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "popToHome error", e);
        }
    }

    /**
     * Resolves the home URL under the app's vhost in order of precedence: first the app info's
     * mainUrl, then the first tab bar item's URL, then "index.html#" plus the first page of the
     * app config. It returns null when the AppModel or its app info is missing, or when no source
     * yields a URL.
     */
    private String getHomePageUrl() {
        String mainPage = null;
        AppModel appModel = mApp.getData(AppModel.class);
        if (appModel != null && appModel.getAppInfoModel() != null) {
            if (!TextUtils.isEmpty(appModel.getAppInfoModel().getMainUrl())) {
                mainPage = FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), appModel.getAppInfoModel().getMainUrl());
            } else if (mApp.getAppContext() != null && mApp.getAppContext().getTabBar() != null &&
                    mApp.getAppContext().getTabBar().getTabbarModel() != null &&
                    mApp.getAppContext().getTabBar().getTabbarModel().getItems() != null &&
                    !mApp.getAppContext().getTabBar().getTabbarModel().getItems().isEmpty()) {
                TabBarItemModel tabBarItemModel = mApp.getAppContext().getTabBar().getTabbarModel().getItems().get(0);
                if (tabBarItemModel != null && !TextUtils.isEmpty(tabBarItemModel.getUrl())) {
                    mainPage = FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), tabBarItemModel.getUrl());
                }
            }
            if (mainPage == null) {
                AppConfigModel appConfigModel = mApp.getData(AppConfigModel.class);
                if (appConfigModel != null && appConfigModel.getPages() != null &&
                        !appConfigModel.getPages().isEmpty()) {
                    // For example, a first page of "pages/index/index" becomes
                    // "index.html#pages/index/index" before it is joined to the vhost.
                    String pageUrl = "index.html#" + appConfigModel.getPages().get(0);
                    mainPage = FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), pageUrl);
                }
            }
        }

        return mainPage;
    }

    @Override
    public void sendGlobalEvent(String eventName, JSONObject param) {
        if (mApp != null && mApp.getActivePage() != null) {
            // The payload is wrapped under "data". A null param sends an empty object. Only the
            // active page's render receives the event.
            JSONObject data = new JSONObject();
            if (param != null) {
                data.put("data", param);
            }
            Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
            EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, eventName, data, null);
        }
    }


    @Override
    public String getStartUrl() {
        if (mApp.getStartParams() != null) {
            // ori_url is the start URL as carried in the start params.
            return mApp.getStartParams().getString("ori_url");
        }
        return null;
    }

    @Override
    public Bundle getStartParams() {
        return mApp.getStartParams();
    }

    @Override
    public long getStartToken() {
        return mApp.getStartToken();
    }

    @Override
    public Bundle getSceneParams() {
        return mApp.getSceneParams();
    }

    @Override
    public boolean hasAuth() {
        try {
            if (mApp == null) {
                return false;
            }
            DynamicPluginInfo dynamicPluginInfo = mApp.getData(DynamicPluginInfo.class);
            AppModel appModel = mApp.getData(AppModel.class);
            // The switch defaults to "true". Any other configured value disables subscription, and
            // the answer then comes from whether StatusGetter reports any permission entries.
            boolean isSubscribeDisabled = !"true".equals(RVProxy.get(IConfigProxy.class)
                    .getConfigsByGroupAndName("triver_common_config", "subscribeSwitch", "true"));

            if (isSubscribeDisabled) {
                return !StatusGetter.get(appModel, dynamicPluginInfo, false).isEmpty();
            }

            // Otherwise the app has auth if its AppModel carries a permission model or any dynamic
            // plugin declares a permission. Any exception is logged and the method answers false.
            if (appModel.getPermissionModel() != null) {
                return true;
            }

            if (dynamicPluginInfo != null) {
                List<PluginModel> pluginModels = dynamicPluginInfo.getPluginModels();
                if (pluginModels != null) {
                    for (PluginModel pluginModel : pluginModels) {
                        if (pluginModel.getPermission() != null) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }

    @Override
    public boolean isEmbedApp() {
        // Any app whose context is not hosted in a TriverActivity counts as embedded, whatever its
        // activity type.
        return mApp != null && mApp.getAppContext() != null && !(mApp.getAppContext().getContext() instanceof TriverActivity);
    }

    @Override
    public boolean isEmbedView() {
        return mApp != null ? mApp.getAppContext() instanceof EmbedAppContext
                : false;
    }

    @Override
    public boolean isWindmillApp() {
        return false;
    }

    @Override
    public void restart() {
        // Embedded apps are never restarted. Others reload from the server using the original
        // start params.
        if(mApp != null && !isEmbedApp()) {
            mApp.restartFromServer(mApp.getStartParams());
        }
    }

    public AppModel getAppModel() {
        return mApp.getData(AppModel.class);
    }

    @Override
    public <T> T getData(Class<T> clazz) {
        // AppModel comes from the App's own data. Any other class comes from the TriverAppContext
        // store, and it is null for other context types.
        if (clazz == AppModel.class) {
            return (T) getAppModel();
        } else {
            if (mApp.getAppContext() != null && mApp.getAppContext() instanceof TriverAppContext) {
                return ((TriverAppContext) mApp.getAppContext()).getData(clazz);
            }
        }
        return null;
    }

    @Override
    public <T> void addData(Class<T> clazz, T data) {
        if (mApp.getAppContext() != null && mApp.getAppContext() instanceof TriverAppContext) {
            ((TriverAppContext) mApp.getAppContext()).addData(clazz, data);
        }
    }

    public App getApp() {
        return mApp;
    }

    @Override
    public void showDebugPanel(boolean show) {
        if (show) {
            // A debug console extension is created for this app on each call, and the call only
            // toggles the visibility of its button.
            ExtensionPoint.as(DebugConsolePoint.class).node(mApp).create().showToggleButton(true);
        } else {
            ExtensionPoint.as(DebugConsolePoint.class).node(mApp).create().showToggleButton(false);
        }
    }
}
