// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.common.service.RVEnvironmentService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.service;

public interface RVEnvironmentService {
    default Object getTopActivity() { return null; }
    default String getProductVersion() { return null; }
    default android.app.Application getApplicationContext() { return null; }
    default String getAppLanguage() { return null; }
    default int getLpid() { return 0; }
    default android.content.res.Resources getResources(String p0) { return null; }
    default Object getAppRegion() { return null; }
    default Object getAppCurrency() { return null; }
    default boolean isBackgroundRunning() { return false; }
    default String convertPlatform(String p0) { return null; }
    default int getAppLayoutDirection() { return 0; }
    default void openUrl(String p0) {}
    default String defaultPlatform() { return null; }
    default String getAppName() { return null; }
    default String getAppGroup() { return null; }
    default Object getAppExternalStoragePath() { return null; }
    default void flowLog(String p0, Object p1, String p2, String p3, Object p4, Object p5) {}
    default String getInstallPath(com.alibaba.ariver.resource.api.models.AppModel p0) { return null; }
    default String getUserId() { return null; }
    default void addListener(int p0, Object p1) {}
    default void removeListener(int p0, Object p1) {}
    default Object errorLog(String p0, String p1, String p2, Object p3, Object p4, Object p5) { return null; }
    default Object flowLog(String p0, String p1, String p2, Object p3, Object p4, Object p5) { return null; }
    default void error(com.alibaba.ariver.app.api.Page p0, String p1, String p2, String p3, Object p4, Object p5) {}
    default void flowLog(String p0, String p1, String p2, String p3, Object p4, Object p5) {}
    default Object dispatch(Object p0) { return null; }
    default Object flowLog(String p0, String p1, String p2, String p3, String p4, Object p5) { return null; }
    default Object flowLog(String p0, String p1, String p2, Object p3, Object p4, com.alibaba.fastjson.JSONObject p5) { return null; }
    default Object error(Object p0, String p1, String p2, Object p3, Object p4, Object p5) { return null; }
    default Object dispatch(anetwork.channel.NetworkEvent p0) { return null; }
    default Object getNick() { return null; }
    default Object getUserAvatar() { return null; }
    default void errorLog(String p0, Object p1, String p2, String p3, Object p4, Object p5) {}
    default Object errorLog(String p0, String p1, String p2, String p3, Object p4, Object p5) { return null; }
    default Object flowLog(String p0, String p1, String p2, Object p3, String p4, Object p5) { return null; }
    default Object errorLog(String p0, String p1, String p2, Object p3, String p4, Object p5) { return null; }
    default void errorLog(String p0, String p1, String p2, String p3, String p4, Object p5) {}
    default Object error(Object p0, String p1, String p2, String p3, Object p4, Object p5) { return null; }
    default Object flowLog(String p0, String p1, String p2, Object p3, String p4, com.alibaba.fastjson.JSONObject p5) { return null; }
    default void performance(String p0, Object p1, Object p2, Object p3, Object p4) {}
    default String encodeToLocalId(String p0) { return null; }
    default void deleteDownloadPackage(com.alibaba.ariver.resource.api.models.AppModel p0) {}
    default String encryptString(String p0) { return null; }
    default String getABTestValue(String p0, String p1, String p2, String p3) { return null; }
    default boolean isAvailable(com.alibaba.ariver.resource.api.models.AppModel p0) { return false; }
    default Object doFollow(Object p0, String p1, Object p2, Object p3) { return null; }
    default Object unFollow(Object p0, Object p1, Object p2) { return null; }
    default Object isFavored(String p0) { return null; }
    default Object showFollowBar(android.app.Activity p0, Object p1, Object p2, Object p3) { return null; }
    default Object hideFollowBar(Object p0, Object p1) { return null; }
    default com.alibaba.ariver.resource.api.models.AppModel getAppModel(com.alibaba.ariver.resource.api.models.AppInfoQuery p0) { return null; }
    default String getEnvValue(String p0) { return null; }
    default void addData2Performance(com.alibaba.ariver.app.api.App p0, String p1, String p2) {}
    default boolean isToolsOpen() { return false; }
    default void addStagePerformance(com.alibaba.ariver.app.api.App p0, String p1, long p2) {}
    default void saveAnalyzerToolsAppInfo(Object p0, Object p1) {}
    default boolean isDarkModeEnable(android.content.Context p0) { return false; }
    default void enableAutoDark(android.app.AlertDialog p0) {}
    default void commitTriverLaunch(Object p0) {}
    default void updateNextPageProperties(com.alibaba.ariver.app.api.Page p0, Object p1) {}
    default void updatePageProperties(com.alibaba.ariver.app.api.Page p0, Object p1) {}
    default String getUtdid(android.app.Application p0) { return null; }
    default String getUtdid(android.content.Context p0) { return null; }
    default void startAnalyzerTools(android.content.Context p0, String p1) {}
    default void stopAnalyzerTools() {}
    default void sendPerfStageLog(String p0, String p1) {}
    default com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult interceptUrlForTiny(Object p0, String p1, com.alibaba.ariver.app.api.Page p2, boolean p3) { return null; }
    default String getConfigWithProcessCache(String p0, Object p1) { return null; }
    default Object interceptUrlForTiny(String p0, Object p1, com.alibaba.ariver.app.api.Page p2, boolean p3) { return null; }
    default boolean getConfigBoolean(String p0, boolean p1) { return false; }
    default void commitTriverJSAPI(Object p0, String p1, double p2, String p3) {}
    default Object loadImage(String p0, Object p1, Object p2) { return null; }
    default Object getConfigsByGroup(String p0) { return null; }
    default String getString(String p0, String p1) { return null; }
    default Object getExecutor(com.alibaba.ariver.kernel.common.service.executor.ExecutorType p0) { return null; }
    default void trackCounter(String p0, String p1, int p2, Object p3) {}
    default Object checkFollowStatus(Object p0, Object p1) { return null; }
    default String getConfig(String p0, String p1) { return null; }
    default com.alibaba.fastjson.JSONArray getConfigJSONArray(String p0) { return null; }
    default com.alibaba.fastjson.JSONObject getConfigJSONObject(String p0) { return null; }
    default String getConfig(String p0, Object p1) { return null; }
    default com.alibaba.ariver.kernel.common.network.http.RVHttpResponse httpRequest(com.alibaba.ariver.kernel.common.network.http.RVHttpRequest p0) { return null; }
    default void sendPerfV2(String p0) {}
    default void trackAlarm(boolean p0, String p1, String p2, Object p3, Object p4, String p5) {}
    default void trackAlarm(boolean p0, String p1, String p2, String p3, String p4, String p5) {}
    default void trackStat(String p0, String p1, com.alibaba.fastjson.JSONObject p2, com.alibaba.fastjson.JSONObject p3) {}
    default void commitTriverPageLaunch(Object p0) {}
    default String getMiniAppFilePath(String p0, String p1) { return null; }
    default void syncSubProcessConfig() {}
    default String getMiniAppFilePathRemote(String p0, String p1) { return null; }
    default boolean isTelvoTecOpenByAppKey(String p0) { return false; }
    default void commitTriverPluginResourceCache(com.alibaba.ariver.resource.api.models.PluginModel p0, String p1, String p2, boolean p3, boolean p4, boolean p5) {}
    default android.os.Bundle updatePackRemote(String p0, String p1, int p2) { return null; }
    default void commitTriverResourceCache(com.alibaba.ariver.resource.api.models.AppModel p0, String p1, String p2, boolean p3, boolean p4, boolean p5) {}
    default Object getTitleBar(android.app.Activity p0, Object p1) { return null; }
    default int getDefaultTitleBarHeight(android.content.Context p0, Object p1) { return 0; }
    default void setImageUrl(android.widget.ImageView p0, String p1, Object p2) {}
    default Object getPriMenuBuilder() { return null; }
    default void openFeedback(android.content.Context p0, Object p1) {}
    default void openURL(android.content.Context p0, Object p1, String p2, Object p3, Object p4) {}
    default void openURL(android.content.Context p0, Object p1, String p2, android.os.Bundle p3, Object p4) {}
    default void updateFavorStatus(String p0, boolean p1) {}
    default String getConfigsByGroupAndName(String p0, String p1, String p2) { return null; }
    default void openURL(android.content.Context p0, Object p1, String p2, Object p3, android.os.Bundle p4) {}
    default void addData2Performance(com.alibaba.ariver.app.api.App p0, String p1, Object p2) {}
    default void addStagePerformance(com.alibaba.ariver.app.api.App p0, String p1) {}
    default int getSyncTimeout(String p0, Object p1, com.alibaba.fastjson.JSONObject p2) { return 0; }
    default com.alibaba.ariver.kernel.api.extension.ExtensionManager getExtensionManager() { return null; }
    default Integer getDefaultTitleBarHeight(android.app.Activity p0, Object p1) { return null; }
    default void disableForceDark(android.view.ViewGroup p0) {}
    default Object getTitleBar(android.content.Context p0, Object p1) { return null; }
    default Object attachPage(Object p0, Object p1) { return null; }
    default Object getLoadingView(android.content.Context p0, Object p1) { return null; }
    default Object commitTriverJSAPI(Object p0, String p1, int p2, String p3) { return null; }
    default void commitMajorAPIAlarm(boolean p0, com.alibaba.ariver.app.api.App p1, String p2, Object p3, Object p4, com.alibaba.fastjson.JSONObject p5) {}
    default void commitMajorAPIAlarm(boolean p0, com.alibaba.ariver.app.api.App p1, String p2, String p3, String p4, com.alibaba.fastjson.JSONObject p5) {}
    default Object executeAsync(Object p0, Object p1) { return null; }
    default void remove(String p0, String p1) {}
    default void putString(String p0, String p1, String p2) {}
    default com.alibaba.ariver.app.api.mtop.SendMtopResponse requestInnerSync(com.alibaba.ariver.app.api.mtop.SendMtopParams p0) { return null; }
    default String getString(Object p0, String p1) { return null; }
    default void putString(Object p0, String p1, String p2) {}
    default void remove(Object p0, String p1) {}
    default Object getAllPermissions(String p0, com.alibaba.ariver.resource.api.models.PluginModel p1, com.alibaba.ariver.resource.api.models.AppModel p2, com.alibaba.ariver.app.api.Page p3) { return null; }
    default Object execute(Object p0) { return null; }
    default String getCustomConfigsByGroup(String p0) { return null; }
    default void insertOrUpdate(Object p0) {}
    default boolean isReady() { return false; }
    default boolean execSQL(String p0) { return false; }
    default mtopsdk.mtop.intf.Mtop getMtopInstance(String p0) { return null; }
    default mtopsdk.mtop.intf.Mtop getTBMtopInstance() { return null; }
    default void sendPerf(String p0, String p1) {}
    default void pageAppear(com.alibaba.ariver.app.api.Page p0) {}
    default void pageDisappear(com.alibaba.ariver.app.api.Page p0) {}
    default void skipPage(com.alibaba.ariver.app.api.Page p0) {}
    default void customAdvance(String p0, String p1, String p2, String p3, String p4, Object p5, Object p6) {}
    default void updatePageName(com.alibaba.ariver.app.api.Page p0, String p1) {}
    default void updatePageUrl(com.alibaba.ariver.app.api.Page p0, String p1) {}
    default void updatePageUtparam(com.alibaba.ariver.app.api.Page p0, String p1) {}
    default void updateNextPageUtparam(com.alibaba.ariver.app.api.Page p0, String p1) {}
    default void error(String p0, String p1, String p2, Object p3, Object p4) {}
    default void pageAppear(android.app.Activity p0) {}
    default void pageDisappear(android.app.Activity p0) {}
    default void skipPage(android.app.Activity p0) {}
    default void updatePageName(android.app.Activity p0, String p1) {}
    default void updatePageUrl(android.app.Activity p0, String p1) {}
    default void updatePageProperties(android.app.Activity p0, Object p1) {}
    default void updateNextPageProperties(android.app.Activity p0, Object p1) {}
    default void updatePageUtparam(android.app.Activity p0, String p1) {}
    default void updateNextPageUtparam(android.app.Activity p0, String p1) {}
    default void setPerformanceStageReentrantWhiteList(Object p0) {}
    default void addData2Performance(com.alibaba.ariver.app.api.App p0, String p1, String p2, String p3) {}
    default void addDatas2Performance(com.alibaba.ariver.app.api.App p0, String p1, String p2, Object p3) {}
    default void track(com.alibaba.ariver.app.api.App p0, String p1, String p2) {}
    default void track(com.alibaba.ariver.app.api.App p0, String p1, String p2, long p3) {}
    default void addEvent2Performance(com.alibaba.ariver.app.api.App p0, String p1, String p2, Object p3) {}
    default void onMtopCacheHit(String p0, Object p1, boolean p2) {}
    default void setConfig(boolean p0, String p1) {}
    default void unregisterListener(String p0, Object p1) {}
    default Object generateDelegate() { return null; }
    default void showFloatView(androidx.fragment.app.FragmentActivity p0, android.view.ViewGroup p1, Object p2) {}
    default void trackCounter(String p0, String p1, int p2, String p3) {}
    default void removeAZCacheRemote(String p0) {}
    default Object getScheduledExecutor() { return null; }
    default void commitTriverComponent(Object p0, String p1, String p2) {}
    default void commitTRiverPreloadPerf(Object p0, String p1, boolean p2, long p3, int p4) {}
    default Object share(android.app.Activity p0, Object p1, Object p2, Object p3) { return null; }
    default void uploadFeedBackLog(Object p0, String p1, String p2, String p3) {}
    default int getDeviceLevel() { return 0; }
    default double getDeviceScore() { return 0; }
    default void addDatas2Performance(com.alibaba.ariver.app.api.App p0, String p1, Object p2) {}
    default void trackStat(String p0, Object p1) {}
    default com.alibaba.ariver.rpc.biz.Oauth2AuthCodeFacade getPBRpcProxy(Class p0, com.alibaba.ariver.kernel.common.rpc.RVRpcConfig p1) { return null; }
    default Object getRpcProxy(Class p0) { return null; }
    default void install(com.alibaba.ariver.app.api.App p0, android.os.Bundle p1) {}
    default void init(com.alibaba.ariver.app.api.Page p0) {}
    default boolean disableDefaultNativePerfCollector(Object p0) { return false; }
    default boolean rethrowWhenInitFailed() { return false; }
    default android.content.Context getContext() { return null; }
    default Object bindApp(com.alibaba.ariver.app.api.App p0) { return null; }
    default boolean isEnable(Object p0) { return false; }
    default Object getCurrentPage() { return null; }
    default String getCurrentPageUrl() { return null; }
    default String getCurrentAppId() { return null; }
    default Object dispatchOperationMessage(Object p0) { return null; }
    default boolean getStartMode() { return false; }
    default Object hasPermission(String p0, String p1, String p2, com.alibaba.ariver.app.api.Page p3) { return null; }
    default com.alibaba.ariver.kernel.common.rpc.RVRpcResponse sendSimpleRpc(Object p0, boolean p1, String p2, com.alibaba.ariver.kernel.common.rpc.RVRpcConfig p3, Object p4, Object p5) { return null; }
    default com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel jsApiInvoke(com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel p0) { return null; }
    default Object requestAsync(com.alibaba.ariver.app.api.Page p0, com.alibaba.ariver.app.api.mtop.SendMtopParams p1, Object p2) { return null; }
    default com.alibaba.ariver.app.api.mtop.SendMtopResponse requestSync(com.alibaba.ariver.app.api.Page p0, com.alibaba.ariver.app.api.mtop.SendMtopParams p1) { return null; }
}
