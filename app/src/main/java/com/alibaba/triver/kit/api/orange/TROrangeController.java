/*
 * Answers runtime feature questions for the mini-app container by reading remote switches from
 * RVConfigService, flags in an app's start bundle, and the app's AppModel, and turning them into
 * booleans, counts, URLs or JSON lists. Nothing is cached: every getter queries the config service
 * again on each call, and many log the raw value before comparing it with a fixed literal. When
 * the lookup throws, most getters fall back to a hard-coded default. Several decisions defer first
 * to NativeSwitchController when its native mode is on. The only shared state is three random
 * numbers fixed at class load, which put the whole process into stable rollout buckets for
 * enableWorkerAB and the JSI-worker percentage.
 */
package com.alibaba.triver.kit.api.orange;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.NativeSwitchController;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;
import java.util.Random;

public class TROrangeController {

    /**
     * Log tag used only by the debug lines that report which snapshot or NSR list matched.
     */
    private static final String TAG = "TROrangeController";

    public static final String RENDER_PRELOAD_V_HOST = "https://hybrid.miniapp.taobao.com";

    //worker AB 测试分流的随机数
    public static final int ORANGE_AB_RANDOM_SIZE_NUMBER;
    //worker AB 测试中选择引擎的随机数
    public static final int ORANGE_AB_RANDOM_WORKER_NUMBER;
    //使用 jsi worker 的随机数
    public static final int ORANGE_JSI_WORKER_PRECENT_NUMBER;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        // Each value is drawn once, when the class is first loaded, from 0 to 99 inclusive, so a
        // process stays in the same bucket for its whole life. getRandomNumber also reports
        // through IPerformanceAndErrorTracker, so that proxy must be resolvable by the time any
        // member of this class is first touched.
        ORANGE_AB_RANDOM_SIZE_NUMBER = getRandomNumber(100);
        ORANGE_AB_RANDOM_WORKER_NUMBER = getRandomNumber(100);
        ORANGE_JSI_WORKER_PRECENT_NUMBER = getRandomNumber(100);
    }

    public static boolean isDownloadUsingMd5(){
        //DefConfig默认为使用MD5
        boolean isUsingMd5 = true;
        try {
            // The stored default is "true", and only an explicit "false" (in any letter case)
            // turns MD5 off. Empty or unrecognised values therefore leave MD5 on, and so does a
            // lookup failure, because isUsingMd5 keeps its initial true.
            String config = RVProxy.get(RVConfigService.class).getConfig("isDownloadUsingMd5", "true");
            RVLogger.e("Triver isDownloadUsingMd5: ", config);
            isUsingMd5 = !"false".equalsIgnoreCase(config);
        }catch (Throwable error){
            RVLogger.w(Log.getStackTraceString(error));
        }
        return isUsingMd5;
    }

    /**
     * Native input is used when the global nativeInput switch is exactly "true" (ignoring case),
     * or, failing that, when the app's id appears in the nativeInputWhiteList config array.
     */
    public static boolean useNativeInput(App app){
        //DefConfig默认为不使用natvieInput
        boolean isUsingNativeInput = false;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("nativeInput", "false");
            RVLogger.e("Triver nativeInput: ", config);
            isUsingNativeInput = "true".equalsIgnoreCase(config);
            if(!isUsingNativeInput) {
                // The whitelist is read only when the global switch is off. A null app throws
                // here, inside the try, so the result stays false.
                JSONArray nativeInputWhiteList = getNativeInputWhiteList();
                String appId = app.getAppId();
                if (nativeInputWhiteList != null && nativeInputWhiteList.contains(appId)) {
                    isUsingNativeInput = true;
                }
            }
        }catch (Throwable error){
            RVLogger.w(Log.getStackTraceString(error));
        }
        return isUsingNativeInput;
    }

    public static boolean enableVConsole(){
        //DefConfig默认开启VConsole
        try{
            // Unlike isDownloadUsingMd5, this needs a literal "true" (ignoring case), and a failed
            // lookup returns false even though the stored default is on.
            String config = RVProxy.get(RVConfigService.class).getConfig("enableVConsole", "true");
            RVLogger.e("Triver enableVConsole: ", config);
            return "true".equalsIgnoreCase(config);
        }catch (Throwable error){
            RVLogger.w(Log.getStackTraceString(error));
        }
        return false;
    }

    public static boolean hasWasmEnable(Bundle bundle){
        if(bundle == null){
            return false;
        }
        boolean hasWasmEnable = false;
        try {
            // The bundle value is turned into text before parsing, so both a Boolean true and the
            // string "true" (any case) enable WASM. Any other text yields false. A key mapped to
            // null throws in toString, and that is caught as false.
            if(bundle.containsKey("enableWasm")){
                hasWasmEnable = Boolean.valueOf(bundle.get("enableWasm").toString());
            }
        }catch (Throwable error){
            RVLogger.w(Log.getStackTraceString(error));
        }

        if(hasWasmEnable){
            RVLogger.e("Triver Use Wasm");
        }
        return hasWasmEnable;
    }

    public static String[] getWasmDEPS(Bundle bundle){
        if(bundle == null){
            return null;
        }
        String deps = null;
        try {
            if(bundle.containsKey("wasmDeps")){
                // The whole string is trimmed, but the pieces are not. For example, "a.wasm,
                // b.wasm" splits into "a.wasm" and " b.wasm", with a leading space on the second
                // entry.
                deps = bundle.get("wasmDeps").toString();
                if(!TextUtils.isEmpty(deps)){
                    // Returns null, not an empty array, when the bundle is null, the key is absent
                    // or empty, or reading it throws.
                    return deps.trim().split(",");
                }
            }
        }catch (Throwable error){
            RVLogger.w(Log.getStackTraceString(error));
        }
        return null;
    }


    public static boolean hasGpuAccelerate(Bundle bundle){
        if(bundle== null){
            return false;
        }
        boolean hasGpuAccelerate = false;
        try {
            // gpuAccelerate takes priority, and enableSkia is consulted only when gpuAccelerate is
            // absent. For example, gpuAccelerate=false with enableSkia=true gives false.
            if(bundle.containsKey("gpuAccelerate")){
                hasGpuAccelerate = Boolean.valueOf(bundle.get("gpuAccelerate").toString());
            }else if(bundle.containsKey("enableSkia")){
                hasGpuAccelerate = Boolean.valueOf(bundle.get("enableSkia").toString());
            }
        }catch (Throwable error){
            RVLogger.w(Log.getStackTraceString(error));
        }

        if(hasGpuAccelerate){
            RVLogger.e("Triver Use Native Canvas");
        }else{
            RVLogger.e("Triver Use Web Canvas");
        }
        return hasGpuAccelerate;
    }

    /**
     * Three sources are tried in order: the global allUseJSCWorker switch, then the useJSCWorker
     * app-id list, then the shop rule. The shop rule turns JSC on for apps whose scene params
     * carry embedInWeex=true, but only while shopUseJSC is on.
     */
    public static boolean isUseJSC(App app){
        //DefConfig默认不使用jsc
        boolean isUseJSC = false;
        try {
            // An empty default makes parseBoolean return false, so a missing key never forces JSC
            // on.
            isUseJSC = Boolean.parseBoolean(RVProxy.get(RVConfigService.class).getConfig("allUseJSCWorker", ""));
            RVLogger.e("Triver allUseJSCWorker: ", String.valueOf(isUseJSC));
            if(isUseJSC) {
                return true;
            }
            String config = RVProxy.get(RVConfigService.class).getConfig("useJSCWorker", "");
            RVLogger.e("Triver useJSCWorker: ", config);
            if(!TextUtils.isEmpty(config)) {
                // The exact match covers a config that holds a single id. Otherwise the config is
                // split on commas without trimming, so with "111, 222" the id "222" does not
                // match, because that entry is " 222".
                if (TextUtils.equals(config, app.getAppId())){
                    isUseJSC = true;
                }else {
                    String[] split = config.split(",");
                    for (int i=0; i < split.length; i++) {
                        if(TextUtils.equals(split[i], app.getAppId())){
                            isUseJSC = true;
                            break;
                        }
                    }
                }
            }

            boolean shopUseJSC = false;
            try {
                // A failure reading this switch is swallowed on its own, so it cannot undo a JSC
                // decision already made from the app-id list.
                shopUseJSC = Boolean.parseBoolean(RVProxy.get(RVConfigService.class).getConfig("shopUseJSC", "false"));
            }catch (Exception e) {}

            if(shopUseJSC) {
                // If the scene params are missing, the exception lands in the outer catch, and
                // isUseJSC keeps whatever the app-id list produced.
                if(app.getSceneParams().getBoolean("embedInWeex")) {
                    isUseJSC = true;
                }
            }
        }catch (Throwable error){
            RVLogger.w(Log.getStackTraceString(error));
        }

        return isUseJSC;
    }

    /**
     * Used only by the static initializer. nextInt(bound) returns 0 to bound-1, and the drawn
     * value is sent as a perf stage log so the bucket can be traced.
     */
    private static int getRandomNumber(int bound) {
        int number = new Random().nextInt(bound);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Orange" , "getRandom Number : " + number);
        return number;
    }

    public static int waitUCInitTime(){
        //默认等待init超时时间为10s
        int defUCInitTime = 10000;
        try {
            // The value is in milliseconds. A non-numeric config makes parseInt throw, and the
            // 10000 default is kept.
            String config = RVProxy.get(RVConfigService.class).getConfig("waitUCInitTime", "10000");
            RVLogger.e("Triver waitUCInitTime: ", config);
            defUCInitTime = Integer.parseInt(config);
        }catch (Throwable error){
            RVLogger.w(Log.getStackTraceString(error));
        }
        return defUCInitTime;
    }

    public static boolean useTBVideoSDK(){
        // When native mode is on, its answer replaces the config switch entirely.
        if (NativeSwitchController.isEnableNative()) {
            return NativeSwitchController.enableTBVideo();
        }
        boolean useTBVideoSDK = false;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("useTBVideoSDK", "false");
            RVLogger.e("Triver useTBVideoSDK: ", config);
            useTBVideoSDK = "true".equalsIgnoreCase(config);
        }catch (Throwable error){
            RVLogger.w(Log.getStackTraceString(error));
        }
        return useTBVideoSDK;
    }

    // 是否开启店铺预请求和weex截图
    public static boolean enablepreShopFetchAndWeexViewSnapshot(){
        //DefConfig默认开启
        boolean enableNewFetchAndWeexStartSnapshot = true;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("enablepreShopFetchAndWeexViewSnapshot", "true");
            RVLogger.e("Triver enablepreShopFetchAndWeexViewSnapshot: ", config);
            // Only a literal "false" (ignoring case) turns this off.
            enableNewFetchAndWeexStartSnapshot= !"false".equalsIgnoreCase(config);
        }catch (Throwable error){
            RVLogger.w(Log.getStackTraceString(error));
        }
        return enableNewFetchAndWeexStartSnapshot;
    }

    //资源域名白名单
    public static JSONArray getResourceDomainNameWhiteList(){
        JSONArray resourceDomainNameWhiteList = null;
        try {
            // Returns null when the key is unset or the lookup throws, so callers must null-check.
            resourceDomainNameWhiteList = RVProxy.get(RVConfigService.class).getConfigJSONArray("resourceDomainWhiteList");
        } catch (Exception exception){
            RVLogger.w(Log.getStackTraceString(exception));
        }
        return resourceDomainNameWhiteList;
    }

    // 是否开启src域名检查
    public static boolean openSrcDomainCheck() {
        boolean isOpen = true;
        try {
            // The key read is "openSrcDomainCheckNew", not the method's name. The comparison is
            // case-sensitive, so "FALSE" leaves the check on.
            String config = RVProxy.get(RVConfigService.class).getConfig("openSrcDomainCheckNew", "true");
            RVLogger.e("Triver openSrcDomainCheck : " + config);
            isOpen = !"false".equals(config);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return isOpen;
    }

    public static boolean isComponentJsPreRelease() {
        boolean isComponentJsPre = false;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("isComponentJsPreRelease", "false");
            RVLogger.e("Triver isComponentJsPreRelease : " + config);
            // Exact, case-sensitive "true" only.
            isComponentJsPre = "true".equals(config);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return isComponentJsPre;
    }

    public static boolean openMtopShopFetchCache() {
        boolean isOpen = true;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("openMtopShopFetchCache", "false");
            RVLogger.e("Triver openMtopShopFetchCache : " + config);
            // Any stored value other than exactly "false" turns this on, including "FALSE" or an
            // empty string. If the lookup throws, isOpen keeps its initial true.
            isOpen = !"false".equals(config);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return isOpen;
    }

    public static JSONArray getNativeInputWhiteList(){
        JSONArray nativeInputWhiteList = null;
        try {
            // Also read by useNativeInput. A null result means no app is whitelisted.
            nativeInputWhiteList = RVProxy.get(RVConfigService.class).getConfigJSONArray("nativeInputWhiteList");
        } catch (Exception exception){
            RVLogger.w(Log.getStackTraceString(exception));
        }
        return nativeInputWhiteList;
    }

    /**
     * Decides in a fixed order: the native switch, then both ids null gives false, then the appId
     * blacklist, then the template list and the app list (each matching its own id or "all"), and
     * finally a random percentage. The blacklist runs first, so a blacklisted app is refused even
     * when its template is listed.
     */
    public static boolean enableRenderPreload(String appId, String templateId) {
        if (NativeSwitchController.isEnableNative()) {
            return NativeSwitchController.enableRenderPreload();
        }
        if(appId == null && templateId == null) {
            return false;
        }
        if(thisAppIdInRenderPreloadBlackList(appId)) {
            return false;
        }
        try {
            JSONArray configJSONArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("enableRenderPreloadAppIdList");
            JSONArray templateJSONArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("enableRenderPreloadTemplateList");
            if(templateJSONArray != null) {
                if(templateJSONArray.contains(templateId)){
                    return true;
                }
                if(templateJSONArray.contains("all")){
                    return true;
                }
            }
            if(configJSONArray != null) {
                if(configJSONArray.contains(appId)) {
                    return true;
                }
                if(configJSONArray.contains("all")){
                    return true;
                }
            }
            // Percentage rollout that is drawn again on every call, unlike the fixed class-level
            // buckets. Here due runs from 1 to 100 and the check passes when rate >= due, so rate
            // 30 gives about a 30% chance per call, 0 never passes and 100 always does. A
            // non-numeric rate throws, the exception is caught, and the method returns false.
            String renderPreloadRate = RVProxy.get(RVConfigService.class).getConfig("renderPreloadRate", "0");
            Integer intRate = Integer.valueOf(TextUtils.isEmpty(renderPreloadRate) ? "0" : renderPreloadRate);
            Random random = new Random();
            int due = random.nextInt(100) + 1;
            if(intRate >= due) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSnapshotEnable(App app){
        //DefConfig默认关闭
        if(app == null || app.isExited() || TextUtils.isEmpty(app.getAppId())) {
            return false;
        }
        // The appId compared below is taken from the AppModel, not from the App.
        AppModel appModel = app.getData(AppModel.class);
        if(appModel == null || appModel.getAppInfoModel() == null){
            return false;
        }
        // An app without an app info model has snapshot off, as in isTemplateSnapshotEnable.
        TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
        String appId = appModel.getAppId();
        // With no template config, the template id is an empty string, so only the app-id lists
        // can match an ordinary app.
        String templateId = templateConfigModel != null ? templateConfigModel.getTemplateId() : "";

        // Apps started with appxRouteFramework=YES use a separate whitelist that accepts "all" and
        // never consults the blacklist. All other apps go through the blacklist, then the app
        // whitelist, then the template whitelist, and that path has no "all" wildcard.
        if ("YES".equalsIgnoreCase(BundleUtils.getString(app.getStartParams(), "appxRouteFramework"))) {
            // None of these lookups sits in a try, so an exception from the config service reaches
            // the caller.
            JSONArray whiteList_appxng = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_snapshotWhiteList_appxng");
            if (whiteList_appxng != null) {
                if (whiteList_appxng.contains("all") || whiteList_appxng.contains(appId)) {
                    RVLogger.d(TAG, "ta_snapshotWhiteList_appxng hit, appId: " + appId);
                    return true;
                }
            }
        } else {
            JSONArray whiteList = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_snapshotWhiteList");
            JSONArray whiteListTemplateId = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_snapshotWhiteListTemplateId");
            JSONArray blackList = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_snapshotBlackList");
            // The blacklist is checked before either whitelist, so an app in both lists gets no
            // snapshot.
            if(blackList != null){
                if(blackList.contains(appId)){
                    RVLogger.d(TAG, "ta_snapshotBlackList hit, appId: " + appId);
                    return false;
                }
            }
            if(whiteList != null){
                if(whiteList.contains(appId)){
                    RVLogger.d(TAG, "ta_snapshotWhiteList hit, appId: " + appId);
                    return true;
                }
            }
            if(whiteListTemplateId != null){
                if(whiteListTemplateId.contains(templateId)){
                    RVLogger.d(TAG, "ta_snapshotWhiteListTemplateId hit, appId: " + templateId);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the snapshot kept for the app's template (shared by the apps of one template) is
     * on: the template is in the ta_snapshotWhiteListTemplateId list, as isSnapshotEnable reads
     * it. An app without a template has none.
     */
    public static boolean isTemplateSnapshotEnable(App app) {
        if (app == null || app.isExited()) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null || appModel.getAppInfoModel() == null) {
            return false;
        }
        TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
        // Unlike isSnapshotEnable, an empty template id is rejected outright rather than looked
        // up.
        if (templateConfigModel == null || TextUtils.isEmpty(templateConfigModel.getTemplateId())) {
            return false;
        }
        JSONArray whiteListTemplateId = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_snapshotWhiteListTemplateId");
        // It reads the same template list as isSnapshotEnable's non-appxng path, but ignores the
        // app-id lists and the blacklist.
        return whiteListTemplateId != null && whiteListTemplateId.contains(templateConfigModel.getTemplateId());
    }

    //shop否可以降级到h5
    public static boolean shopCanDowngradeToH5(App app) {
        boolean canDowngradeToH5 = true;
        // A null or exited app is refused before the switch is read, even though the switch
        // defaults to allowing downgrade.
        if(app == null || app.isExited()) {
            return false;
        }
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("shopCanDowngradeToH5", "true");
            RVLogger.e("Triver shopCanDowngradeToH5 : " + config);
            // Case-sensitive: only an exact "false" forbids the downgrade.
            canDowngradeToH5 = !"false".equals(config);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return canDowngradeToH5;
    }

    public static JSONObject getShopTemplateConfig(){
        JSONObject jsonObject = null;
        try {
            // Shared source for the three shop-template getters below. Each of them fetches the
            // object again on every call.
            jsonObject = RVProxy.get(RVConfigService.class).getConfigJSONObject("shopTemplateConfig");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static String getShopTemplateJsUrl(){
        JSONObject shopTemplateConfig = getShopTemplateConfig();
        if(shopTemplateConfig == null){
            return "";
        }
        // Returns an empty string, never null, when the config object or its templateJsUrl field
        // is missing or empty.
        String templateJsUrl = shopTemplateConfig.getString("templateJsUrl");
        if(TextUtils.isEmpty(templateJsUrl)){
            return "";
        }
        return templateJsUrl;
    }

    public static String getShopTemplateSnapshotIndexHtmlUrl(){
        JSONObject shopTemplateConfig = getShopTemplateConfig();
        if(shopTemplateConfig == null) {
            return "";
        }
        // Same contract as getShopTemplateJsUrl: an empty string stands for missing.
        String templateHtmlUrl = shopTemplateConfig.getString("templateHtmlUrl");
        if(TextUtils.isEmpty(templateHtmlUrl)) {
            return "";
        }
        return templateHtmlUrl;
    }

    public static JSONArray getTemplatePreloadPluginList(){
        JSONObject shopTemplateConfig = getShopTemplateConfig();
        if(shopTemplateConfig == null) {
            return null;
        }
        // Unlike the URL getters, this returns null when the config or its preloadPlugin field is
        // absent.
        return shopTemplateConfig.getJSONArray("preloadPlugin");
    }

    public static boolean enableOfficialPluginPreload() {
        boolean enabled = false;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("openOfficialPluginPreload", "false");
            RVLogger.e("Triver openOfficialPluginPreload : " + config);
            enabled = "true".equals(config);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return enabled;
    }

    public static boolean enableTemplateJs() {
        boolean enabled = false;
        try {
            // A lookup failure is swallowed without logging and leaves the feature off.
            String config = RVProxy.get(RVConfigService.class).getConfig("openTemplateJs", "false");
            RVLogger.e("Triver openTemplateJs : " + config);
            enabled = "true".equals(config);
        } catch (Exception e) {
        }
        return enabled;
    }

    public static boolean enablePluginAppStorageIsolation() {
        boolean enabled = true;
        try {
            // Defaults to on, and only an exact "false" disables it. Failures are swallowed
            // silently.
            String config = RVProxy.get(RVConfigService.class).getConfig("enablePluginAppStorageIsolation", "true");
            RVLogger.e("Triver enablePluginAppStorageIsolation : " + config);
            enabled = !"false".equals(config);
        } catch (Exception e) {
        }
        return enabled;
    }

    public static boolean enableNSRRenderPreload() {
        boolean enabled = false;
        try {
            // Exact "true" only, and failures leave it off.
            String config = RVProxy.get(RVConfigService.class).getConfig("enableNSRRenderPreload", "false");
            RVLogger.e("Triver enableNSRRenderPreload : " + config);
            enabled = "true".equals(config);
        } catch (Exception e) {
        }
        return enabled;
    }

    public static boolean enableNSR(App app){
        //DefConfig默认关闭
        if(app == null || app.isExited() || TextUtils.isEmpty(app.getAppId())) {
            return false;
        }
        // Unlike isSnapshotEnable, a missing app info model does not stop the check. Only the
        // template id is lost, and it becomes an empty string.
        AppModel appModel = app.getData(AppModel.class);
        if(appModel == null){
            return false;
        }
        TemplateConfigModel templateConfigModel = appModel.getAppInfoModel() != null ? appModel.getAppInfoModel().getTemplateConfig() : null;
        String appId = appModel.getAppId();
        String templateId = templateConfigModel != null ? templateConfigModel.getTemplateId() : "";
        // Whitelist-only: there is no blacklist and no "all" wildcard. The app-id list is tried
        // before the template-id list.
        JSONArray whiteList = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_nsrWhiteList");
        JSONArray whiteListTemplateId = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_nsrWhiteListTemplateId");
        if(whiteList != null){
            if(whiteList.contains(appId)){
                RVLogger.d(TAG, "ta_nsrWhiteList hit, appId: " + appId);
                return true;
            }
        }
        if(whiteListTemplateId != null){
            if(whiteListTemplateId.contains(templateId)){
                RVLogger.d(TAG, "ta_nsrWhiteListTemplateId hit, appId: " + templateId);
                return true;
            }
        }
        return false;
    }

    public static boolean enableWVJSBridgeEnable() {
        boolean enabled = false;
        try {
            // Exact "true" only, and failures are swallowed.
            String config = RVProxy.get(RVConfigService.class).getConfig("enableWVJSBridgeEnable", "false");
            RVLogger.e("Triver enableWVJSBridgeEnable : " + config);
            enabled = "true".equals(config);
        } catch (Exception e) {
        }
        return enabled;
    }

    public static int getTemplateShopFetchRetryCount(){
        int count = 10;
        try {
            // An empty value or a non-numeric one keeps 10, the first by the isEmpty test and the
            // second through the caught parse error.
            String config = RVProxy.get(RVConfigService.class).getConfig("shopFetchRetryCount", "10");
            if(!TextUtils.isEmpty(config)){
                count = Integer.parseInt(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public static JSONArray getShopPkgPreloadList() {
        JSONArray jsonArray = null;
        try {
            // Returns null when the key is unset or the lookup fails.
            jsonArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("shopPkgPreloadList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static boolean useTbStylePicker() {
        boolean result = true;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("useTbStylePicker", "true");
            RVLogger.e("Triver useTbStylePicker : " + config);
            // Defaults to on, and only an exact "false" disables it.
            result = !"false".equals(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getSimpleShopUrl(){
        String result = "https://market.m.taobao.com/apps/market/shop/simpleshop.html?";
        try {
            // The configured value replaces the built-in URL. The built-in URL is used as the
            // lookup default and is also kept if the lookup throws.
            result = RVProxy.get(RVConfigService.class).getConfig("simpleShopUrl", "https://market.m.taobao.com/apps/market/shop/simpleshop.html?");
            RVLogger.e("Triver getSimpleShopUrl : " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int solneTecTime(){
        int defSolneTecTime = 10000;
        try {
            // The value follows the same parse-or-keep-10000 pattern as waitUCInitTime.
            String config = RVProxy.get(RVConfigService.class).getConfig("solneTecTime", "10000");
            RVLogger.e("Triver solneTecTime: ", config);
            defSolneTecTime = Integer.parseInt(config);
        }catch (Throwable error){
            RVLogger.w(Log.getStackTraceString(error));
        }
        return defSolneTecTime;
    }

    /**
     * Batch mode is on only when the app's id appears as a String element of the
     * tiny_nativeCanvasUseCommandBuffer array. A null app gets false.
     */
    public static boolean isUseBatchMode(App app) {
        if(app == null){
            return false;
        }
        try {
            JSONArray jsonArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("tiny_nativeCanvasUseCommandBuffer");
            if(jsonArray != null && jsonArray.size() > 0){
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Elements that are not Strings, such as numbers, are skipped, so an app id
                    // stored as a JSON number never matches.
                    if(jsonArray.get(i) instanceof String && ((String) jsonArray.get(i)).equals(app.getAppId())){
                        return true;
                    }
                }
            }
        } catch (Exception exception){
            RVLogger.w(Log.getStackTraceString(exception));
        }

        return false;
    }

    public static boolean enableInitEngine() {
        boolean result = true;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("enableInitEngine", "true");
            RVLogger.e("Triver enableInitEngine : " + config);
            result = !"false".equals(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean enableRenderJSAPIErrorCallback() {
        boolean result = true;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("enableRenderJSAPIErrorCallback", "true");
            RVLogger.e("Triver enableRenderJSAPIErrorCallback : " + config);
            result = !"false".equals(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    static public boolean thisAppIdInRenderPreloadBlackList(String appId) {
        // The config is copied into a fresh array, so a missing key or a failed lookup leaves an
        // empty list and the answer false.
        JSONArray blackList = new JSONArray();
        try {
            JSONArray configJSONArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("renderPreloadBlackList");
            if (configJSONArray != null) {
                blackList.addAll(configJSONArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null appId matches only if the list itself holds a null entry.
        return blackList.contains(appId);
    }

    /**
     * A null app is treated as not blacklisted.
     */
    static public boolean thisAppIdInRenderPreloadBlackList(App app) {
        if (app != null) {
            return thisAppIdInRenderPreloadBlackList(app.getAppId());
        }
        return false;
    }

    public static boolean enableV8WorkerFix(){
        boolean enable = true;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("enableV8WorkerFix", "true");
            RVLogger.e("Triver enableV8WorkerFix : " + config);
            // Defaults to on, and only an exact "false" disables it.
            enable = !"false".equals(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }

    public static boolean enablePrefetchJs(String appId) {
        // With native mode on, the native switch replaces the per-app list.
        if (NativeSwitchController.isEnableNative()) {
            return NativeSwitchController.enablePrefetchJs();
        }
        boolean result = false;
        try {
            JSONArray configJSONArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("enablePrefetchJsAppList");
            // There is no "all" wildcard: only app ids listed explicitly enable prefetching.
            result = configJSONArray != null && configJSONArray.contains(appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean enableWorkerCodePreload() {
        // With native mode on, the native switch decides. Otherwise the feature is on unless the
        // config holds an exact "false".
        if (NativeSwitchController.isEnableNative()) {
            return NativeSwitchController.enableWorkerCodePreload();
        }
        boolean result = true;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("enableWorkerCodePreload", "true");
            result = !"false".equals(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean enableUseMainProcessWhenSubProcessNotReady(){
        boolean result = true;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("enableUseMainProcessWhenSubProcessNotReady", "true");
            RVLogger.e("Triver enableUseMainProcessWhenSubProcessNotReady : " + config);
            // Defaults to on, and only an exact "false" disables it.
            result = !"false".equals(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static boolean enableAr() {
        boolean result = false;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("enableAr", "false");
            RVLogger.e("Triver enableAr : " + config);
            // Exact "true" only, and failures leave it off.
            result = "true".equals(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean enableBackGroundAduioPlay(String appId, String templateId){
        if (appId == null && templateId == null) {
            return false;
        }
        // One hard-coded app id is always allowed, before any config is read.
        if("19764305".equals(appId)){
            return true;
        }
        // These lookups are not in a try, so config failures propagate. Neither list supports
        // "all", and when both are unset the answer is false.
        JSONArray configJSONArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("enableBackGroundPlayList");
        JSONArray templateJSONArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("enableBackGroundPlayTemplateList");
        if(configJSONArray == null && templateJSONArray == null){
            return false;
        }
        if(configJSONArray != null && configJSONArray.contains(appId)) {
            return true;
        }
        if(templateJSONArray != null && templateJSONArray.contains(templateId)) {
            return true;
        }
        return false;
    }

    //是否开启店铺 userTrack 兼容
    public static boolean enableShopUserTrackCompatibility() {
        boolean flag = true;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("enableShopUserTrackCompatibility", "true");
            // Defaults to on, and only an exact "false" disables it.
            flag = !"false".equals(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    public static boolean enableJSIWorker() {
        // This is the global JSI-worker gate. enableJSIWorkerByAppIdAndTemplateId applies it after
        // its AB check and before the per-app lists.
        if (NativeSwitchController.isEnableNative()) {
            return NativeSwitchController.enableJSIWorker();
        }
        boolean result = true;
        try {
            String config = RVProxy.get(RVConfigService.class).getConfig("enableJSIWorker", "true");
            result = !"false".equals(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isAppInJSIWorkerBlackList(App app) {
        // Reads the same two blacklists as enableJSIWorkerByAppIdAndTemplateId. The app must be
        // non-null, because getAppId is called without a check.
        JSONArray configJSONArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("jsiWorkerAppIdBlackList");
        JSONArray configJSONArray1 = RVProxy.get(RVConfigService.class).getConfigJSONArray("jsiWorkerTemplateBlackList");
        JSONArray appBlackList = ifArrayNullReturnEmptyArray(configJSONArray);
        JSONArray templateBlackList = ifArrayNullReturnEmptyArray(configJSONArray1);

        String appId = app.getAppId();
        // The template id comes from TRiverUtils rather than from the AppModel, as the snapshot
        // checks use.
        String templateId = TRiverUtils.getAppTemplateId(app);

        if (appBlackList.contains(appId)) {
            return true;
        }
        if (templateBlackList.contains(templateId)) {
            return true;
        }
        return false;
    }

    /**
     * 有使用jsi worker的前提不判断gpu和wasm
     */
    public static boolean enableJSIWorkerByAppIdAndTemplateId(App app) {

        if (NativeSwitchController.isEnableNative()) {
            return NativeSwitchController.enableJSIWorker();
        }

        // AB group 1 forces the JSI worker on ahead of the global switch, the null-app check and
        // both blacklists.
        if(enableWorkerAB() == 1) {
            return true;
        }

        if (!enableJSIWorker()) {
            return false;
        }
        if (app == null) {
            return false;
        }

        JSONArray configJSONArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("jsiWorkerAppIdList");
        JSONArray configJSONArray1 = RVProxy.get(RVConfigService.class).getConfigJSONArray("jsiWorkerTemplateList");
        JSONArray configJSONArray2 = RVProxy.get(RVConfigService.class).getConfigJSONArray("jsiWorkerAppIdBlackList");
        JSONArray configJSONArray3 = RVProxy.get(RVConfigService.class).getConfigJSONArray("jsiWorkerTemplateBlackList");

        JSONArray appList = ifArrayNullReturnEmptyArray(configJSONArray);
        JSONArray templateList = ifArrayNullReturnEmptyArray(configJSONArray1);
        JSONArray appBlackList = ifArrayNullReturnEmptyArray(configJSONArray2);
        JSONArray templateBlackList = ifArrayNullReturnEmptyArray(configJSONArray3);

        String appId = app.getAppId();
        String templateId = TRiverUtils.getAppTemplateId(app);

        if (appBlackList.contains(appId)) {
            return false;
        }
        if (templateBlackList.contains(templateId)) {
            return false;
        }

        // A percentage rollout keyed to the process-wide bucket drawn at class load. The bucket
        // runs from 0 to 99 and passes when it is below percent, so percent 20 admits buckets 0 to
        // 19 (20%) and the answer stays stable for the process. An unparseable value leaves -1,
        // which no bucket passes.
        String precentConfig = RVProxy.get(RVConfigService.class).getConfig("jsiWorkerPercent", null);
        if (precentConfig != null) {
            int percent = -1;
            try {
                percent = Integer.parseInt(precentConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ORANGE_JSI_WORKER_PRECENT_NUMBER < percent) {
                return true;
            }
        }

        // The per-app whitelists are consulted only after the rollout fails. Each list is checked
        // for an exact id before either is checked for "all".
        if (appList.contains(appId)) {
            return true;
        }
        if (templateList.contains(templateId)) {
            return true;
        }
        if (appList.contains("all")) {
            return true;
        }
        if (templateList.contains("all")) {
            return true;
        }
        return false;
    }

    @NonNull
    public static JSONArray ifArrayNullReturnEmptyArray(JSONArray list) {
        JSONArray appList = list;
        if (appList == null) {
            appList = new JSONArray();
        }
        return appList;
    }

    /**
     * getCanvasContext 的 enableSkia 这个参数和 v8worker 相关
     */
    public static boolean needForceUseV8Worker(App app) {
        // A null app is treated as needing the V8 worker.
        if (app == null) {
            return true;
        }
        // Both flags are read from the app's start params through hasGpuAccelerate and
        // hasWasmEnable, so gpuAccelerate, enableSkia or enableWasm set to true forces V8.
        return hasGpuAccelerate(app.getStartParams()) || hasWasmEnable(app.getStartParams());
    }

    public static boolean closeOfficial2MainProcess() {
        // This switch and the four after it read the triver_common_config group through
        // IConfigProxy instead of RVConfigService. Each is true only for an exact "true", is false
        // when the group or key is missing or empty, and has no try, so a proxy failure
        // propagates.
        Map<String, String> uploadConfigMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (uploadConfigMap != null) {
            String value = uploadConfigMap.get("closeOfficial2MainProcess");
            if (!TextUtils.isEmpty(value)) {
                return "true".equals(value);
            }
        }
        return false;
    }

    public static boolean closeCdnRequestDowngrade() {
        Map<String, String> uploadConfigMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (uploadConfigMap != null) {
            String value = uploadConfigMap.get("closeCdnRequestDowngrade");
            if (!TextUtils.isEmpty(value)) {
                return "true".equals(value);
            }
        }
        return false;
    }

    public static boolean downgradeMainProcessSingleInstance() {
        Map<String, String> uploadConfigMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (uploadConfigMap != null) {
            String value = uploadConfigMap.get("downgradeMainProcessSingleInstance");
            if (!TextUtils.isEmpty(value)) {
                return "true".equals(value);
            }
        }
        return false;
    }

    public static boolean openShopSingleInstance() {
        Map<String, String> uploadConfigMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (uploadConfigMap != null) {
            String value = uploadConfigMap.get("openShopSingleInstance");
            if (!TextUtils.isEmpty(value)) {
                return "true".equals(value);
            }
        }
        return false;
    }

    public static boolean drowngradeSyncCdnRequest() {
        Map<String, String> uploadConfigMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (uploadConfigMap != null) {
            String value = uploadConfigMap.get("drowngradeSyncCdnRequest");
            if (!TextUtils.isEmpty(value)) {
                return "true".equals(value);
            }
        }
        return false;
    }

    //是否禁止ZCache跨进程调用
    public static boolean forbidTelvoTecIPC() {
        boolean flag = true;
        try {
            // Defaults to forbidding the call, and only an exact "false" allows it.
            String config = RVProxy.get(RVConfigService.class).getConfig("forbidTelvoTecIPC", "true");
            flag = !"false".equals(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    //worker AB测
    public static int enableWorkerAB() {
        String config = RVProxy.get(RVConfigService.class).getConfig("enableWorkerAB", "0");
        // A null config is handled here. A config of 0, an unparseable one, or a negative one
        // leaves every process outside, because every bucket from 0 to 99 is greater than a
        // negative size.
        if (config == null) {
            return 0;
        }
        int workerSize = parseIntByConfig(config);
        if (workerSize == 0) {
            return 0;
        } else {
            if (ORANGE_AB_RANDOM_SIZE_NUMBER > workerSize) {
                return 0;
            } else {
                // The split is about half and half, using an independent bucket, so that the
                // engine choice does not follow from the entry decision.
                if (ORANGE_AB_RANDOM_WORKER_NUMBER < 50) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }
    }

    /**
     * Returns 0 for null or non-numeric input, which enableWorkerAB reads as "experiment off".
     */
    public static int parseIntByConfig(String config) {
        int workerSize = 0;
        try {
            workerSize = Integer.parseInt(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workerSize;
    }

    public static boolean enableUseBasicAlways() {
        boolean flag = true;
        try {
            // Defaults to on, and only an exact "false" disables it.
            String config = RVProxy.get(RVConfigService.class).getConfig("enableUseBasicAlways", "true");
            flag = !"false".equals(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

}
