/*
 * Static helpers for a mini-app container that sort URLs by query parameters and process names,
 * and decide whether a page is a home, first-tab or start page from the app's tab bar, page config
 * and page stack. They also look up plugins in the app info and then in the dynamic plugin data,
 * match URLs against the container's preload config, and post debug-only toasts to the UI
 * executor. The class keeps no state: each method reads the App or Page passed in, or services
 * obtained through RVProxy.
 */
package com.alibaba.triver.kit.api.utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class TRiverUtils {

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Uses the "aboutUrlForWeb" entry of the config group when the group map exists and that entry
     * is non-empty, and otherwise falls back to the built-in URL.
     */
    public static String getAboutUrl() {
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("group_windmill_common");
        if (null != configs && !TextUtils.isEmpty(configs.get("aboutUrlForWeb"))) {
            return configs.get("aboutUrlForWeb");
        }
        return "http://market.m.taobao.com/app/mtb/taobao-app-more/pages/about";
    }

    public static boolean isAboutPage(String targetUrl) {
        try {
            if (!TextUtils.isEmpty(targetUrl)) {
                Uri uri = Uri.parse(targetUrl);
                // The query is removed before matching, and the test is whether the stripped
                // target is a substring of the about URL. So the about URL plus "?x=1" matches,
                // and so does any leading part of it. Any exception from parsing or the config
                // lookup yields false.
                uri = uri.buildUpon().clearQuery().build();
                if (getAboutUrl().contains(uri.toString())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    public static String getAuthUrl() {
        return "trvNative://authorize/settings";
    }

    public static boolean isAuthPage(String targetUrl) {
        if (!TextUtils.isEmpty(targetUrl)) {
            Uri uri = Uri.parse(targetUrl);
            // Same query-stripped containment test as isAboutPage, made against the fixed auth
            // URL, but with no catch around the parse.
            uri = uri.buildUpon().clearQuery().build();
            String authUrlIgnorePrefix = getAuthUrl();
            if (authUrlIgnorePrefix.contains(uri.toString())) {
                return true;
            }
        }
        return false;
    }

    public static String getAppId(Uri uri) {
        // An opaque URI such as "mailto:x" has no query to read, so null is returned for it.
        // Unlike isOutLink, a null uri is not checked here.
        if (uri.isHierarchical()) {
            return uri.getQueryParameter("_ariver_appid");
        } else {
            return null;
        }
    }

    public static boolean isOutLink(Uri uri) {
        boolean result = false;
        if (null != uri && uri.isHierarchical()) {
            // True only when the "_afc_link" parameter is exactly "1". A missing parameter, or any
            // other value, gives false.
            result = TextUtils.equals(uri.getQueryParameter("_afc_link"), "1");
        }
        return result;
    }

    public static String getWmlCode(Uri uri) {
        if (uri.isHierarchical()) {
            return uri.getQueryParameter("_wml_code");
        } else {
            return null;
        }
    }

    public static boolean isTriverUrl(Uri uri) {
        // Inherits getAppId's non-null precondition on uri; isWindmillUrl does the same through
        // getWmlCode.
        return !TextUtils.isEmpty(getAppId(uri));
    }

    public static boolean isWindmillUrl(Uri uri) {
        return !TextUtils.isEmpty(getWmlCode(uri));
    }

    /**
     * Check whether need authentication
     */
    public static boolean needAuthentication(App app) {
        // A null app needs no authentication, yet an app that has no AppModel is treated as
        // needing it. Otherwise the answer is whether the model carries a permission model.
        if (null == app){
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return true;
        }
        return null != appModel.getPermissionModel();
    }

    /**
     * Check whether need authentication
     */
    public static boolean needAuthentication(Page page) {
        if (null == page){
            return false;
        }
        return needAuthentication(page.getApp());
    }

    public static boolean isFirstTab(TabBarModel tabBarModel, String url) {
        boolean isFirstTab = false;
        if (null != tabBarModel && null != tabBarModel.getItems()) {
            // Only the first tab item is compared, by the values UrlUtils.getHash extracts from
            // the item URL and from url.
            TabBarItemModel tabBarItem = tabBarModel.getItems().get(0);
            if (null != tabBarItem && null != tabBarItem.getUrl() &&
                UrlUtils.getHash(tabBarItem.getUrl()).equals(UrlUtils.getHash(url))) {
                isFirstTab = true;
            }
        }

        return isFirstTab;
    }

    public static boolean isFirstPage(AppConfigModel appConfigModel, String url) {
        boolean isFirstPage = false;
        if (null != appConfigModel &&
                null != appConfigModel.getPages() &&
                null != appConfigModel.getPages().get(0)) {
            // The first declared page path is compared directly with the value UrlUtils.getHash
            // extracts from url, so the page list must hold paths in that same form.
            isFirstPage = appConfigModel.getPages().get(0).equals(UrlUtils.getHash(url));
        }

        return isFirstPage;
    }

    public static String getAppTemplateId(App app) {
        if (app == null) {
            return null;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null) {
            AppInfoModel appInfoModel = appModel.getAppInfoModel();
            // Walks AppModel, then AppInfoModel, then TemplateConfigModel, and returns null at the
            // first missing link.
            TemplateConfigModel templateConfigModel = appInfoModel == null ? null : appInfoModel.getTemplateConfig();
            if (templateConfigModel != null) {
                return templateConfigModel.getTemplateId();
            }
        }
        return null;
    }

    public static boolean isARProcess() {
        String processName = ProcessUtils.getProcessName();
        return processName != null && processName.endsWith("wml5");
    }

    public static boolean isMainProcess() {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        String processName = ProcessUtils.getProcessName();
        // The main process is the one whose name equals the application package name exactly.
        return TextUtils.equals(processName, context.getPackageName());
    }

    public static boolean isTaobaoApp() {
        String processName = ProcessUtils.getProcessName();
        return processName != null && processName.startsWith("com.taobao.taobao");
    }

    /**
     * Query and scheme will be ignored.
     */
    public static String pageNameFilter(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return pageName;
        }
        Uri pageUri = Uri.parse(pageName);
        String query = pageUri.getQuery();
        String schema = pageUri.getScheme();
        if (!TextUtils.isEmpty(query)) {
            pageUri = pageUri.buildUpon().clearQuery().build();
            pageName = pageUri.toString();
        }
        if (!TextUtils.isEmpty(schema)) {
            if (!"plugin".equals(schema)) {
                pageUri = pageUri.buildUpon().scheme("").build();
                // "://" covers URIs with an authority. ":/" covers scheme-only forms such as
                // "file:/x", which become "x".
                pageName = pageUri.toString().replaceFirst("://", "").replaceFirst(":/", "");
                return pageName;
            }
        }
        return pageName;
    }

    /**
     * If a page is a tab page and the first one(first page of the first tab is also the first page of app)
     */
    public static boolean isFirstTab(Page page) {
        if (page == null || page.getApp() == null) {
            return false;
        }
        // Without an app context or tab bar, the first tab cannot be identified, so the home-page
        // rule decides instead.
        if (page.getApp().getAppContext() == null || page.getApp().getAppContext().getTabBar() == null) {
            return TRiverUtils.isHomePage(page);
        }
        return TRiverUtils.isFirstTab(page.getApp().getAppContext().getTabBar().getTabbarModel(), page.getPageURI());
    }

    /**
     * If a page is a tab page or the first page of app
     */
    public static boolean isHomePage(Page page) {
        if (page == null || page.getApp() == null) {
            // A null page or app counts as a home page here, the opposite of isFirstTab's false
            // for the same input.
            return true;
        }
        if (page.getApp().getAppContext() != null && page.getApp().getAppContext().getTabBar() != null) {
            if (page.getApp().getAppContext().getTabBar().isTabPage(page)) {
                return true;
            }
        }
        // A page that is not a tab page qualifies only if it matches the first declared page and
        // also sits at the bottom of the app's page stack.
        return TRiverUtils.isFirstPage(page.getApp().getData(AppConfigModel.class), page.getPageURI()) && !TRiverUtils.canGoBack(page);
    }

    public static boolean canGoBack(Page page) {
        // Index 0 is the bottom of the app's child list, so only a page with something below it
        // can go back.
        return page != null && page.getApp() != null && page.getApp().getIndexOfChild(page) > 0;
    }

    public static boolean isStartPage(Page page) {
        try {
            // Takes the "page" query parameter of the original start URL ("ori_url") and compares
            // it with the page URI's hash part. Both sides go through pageNameFilter, so scheme
            // and query differences are ignored. Any exception, such as a null app or missing
            // start params, gives false.
            Uri startUri = Uri.parse(page.getApp().getStartParams().getString("ori_url"));
            String pageName = startUri.getQueryParameter("page");
            if (!TextUtils.isEmpty(pageName)) {
                if (TextUtils.equals(pageNameFilter(pageName), pageNameFilter(UrlUtils.getHash(page.getPageURI())))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    public static boolean isPluginInvokeThisApi(String api) {
        if (TextUtils.isEmpty(api)) {
            return false;
        }
        // Every non-empty api name counts as a plugin call, except "app" and "appx".
        if ("app".equals(api)) {
            return false;
        }
        if ("appx".equals(api)) {
            return false;
        }
        return true;
    }

    /**
     * 通过插件 ID 获取插件（支持动态插件）
     */
    public static PluginModel getPluginModelByPluginId(App app, String pluginId) {
        if (app == null) {
            return null;
        }
        // A null pluginId returns null before any lookup.
        if (pluginId == null) {
            return null;
        }
        // app.json
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return null;
        }
        AppInfoModel appInfo = appModel.getAppInfoModel();
        if (appInfo == null) {
            // A missing AppInfoModel ends the search, so dynamic plugins are not consulted in that
            // case.
            return null;
        }
        // 通过 app.json 获取 PluginInfo
        List<PluginModel> pluginModelList = appInfo.getPlugins();
        if (pluginModelList != null) {
            // Static plugins are searched first, and the first appId match wins. A static plugin
            // therefore shadows a dynamic plugin with the same id.
            for (PluginModel pluginModel : pluginModelList) {
                if (pluginId.equals(pluginModel.getAppId())) {
                    return pluginModel;
                }
            }
        }
        // 动态插件
        DynamicPluginInfo dynamicPluginInfo = app.getData(DynamicPluginInfo.class);
        if (dynamicPluginInfo == null) {
            return null;
        }
        pluginModelList = dynamicPluginInfo.getPluginModels();
        if (pluginModelList == null) {
            return null;
        }
        for (PluginModel pluginModel : pluginModelList) {
            if (pluginId.equals(pluginModel.getAppId())) {
                return pluginModel;
            }
        }
        return null;
    }

    public static boolean isSecondPartyPlugin(PluginModel plugin) {
        if (plugin == null) {
            return false;
        }
        // A plugin that declares no permission counts as second-party. A null plugin does not.
        return plugin.getPermission() == null;
    }

    /**
     * 判断url是否在预配置列表中
     */
    public static boolean isUrlInPreloadConfig(App app, String urlStr) {
        if (app == null) {
            return false;
        }
        if (urlStr == null) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }
        ContainerModel containerModel = appModel.getContainerInfo();
        if (containerModel == null) {
            return false;
        }
        JSONObject launchParams = containerModel.getLaunchParams();
        if (launchParams == null) {
            return false;
        }
        JSONArray preloadConfig = launchParams.getJSONArray("preloadConfig");
        if (preloadConfig == null) {
            return false;
        }
        // Example: launch params {"preloadConfig":[{"type":"http","params":{"url":"U"}}]} match
        // urlStr "U". Entries that are not JSON objects, that have another type, or that lack
        // params are skipped. The match is exact string equality, with no normalisation.
        for (Object preload : preloadConfig) {
            if (preload instanceof JSONObject) {
                JSONObject preloadJson = (JSONObject) preload;
                String preloadType = preloadJson.getString("type");
                if ("http".equals(preloadType)) {
                    JSONObject config = preloadJson.getJSONObject("params");
                    if (config != null && urlStr.equals(config.getString("url"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isCanalApp(App app) {
        if (app == null) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        String bizType = null;
        if (appModel != null && appModel.getExtendInfos() != null) {
            bizType = appModel.getExtendInfos().getString("bizType");
        }
        // TextUtils.equals is null-safe, so a missing model, extend info or bizType simply yields
        // false.
        return TextUtils.equals(bizType, "10");
    }

    public static boolean isDebugControlPanelApp(App app) {
        if (null == app) {
            return false;
        }
        // Identified solely by comparing the app id with one fixed id.
        return "68687029".equals(app.getAppId());
    }

    public static void toastInDebug(final String msg) {
        // Returns silently when a service, the context or the UI executor is missing, or when the
        // APK is not a debug build. Otherwise the toast is posted to the UI executor, so this can
        // be called from any thread.
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService == null) {
            return;
        }
        final Application applicationContext = environmentService.getApplicationContext();
        if (applicationContext == null) {
            return;
        }
        if (!CommonUtils.isApkDebug(applicationContext)) {
            return;
        }
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        if (executorService == null) {
            return;
        }
        Executor uiExecutor = executorService.getExecutor(ExecutorType.UI);
        if (uiExecutor == null) {
            return;
        }
        uiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Concatenating with "" turns a null msg into the text "null" instead of
                    // failing. Exceptions thrown while showing the toast are caught inside the
                    // task.
                    Toast.makeText(applicationContext, "" + msg, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
