// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.monitor;

public class IPerformanceAndErrorTracker {
    public void sendPerfStageLog(String p0, String p1) {}
    public Object isFavored(String p0) { return null; }
    public Object showFollowBar(android.content.Context p0, Object p1, Object p2, Object p3) { return null; }
    public Object hideFollowBar(Object p0, Object p1) { return null; }
    public String getEnvValue(String p0) { return null; }
    public void addData2Performance(com.alibaba.ariver.app.api.App p0, String p1, String p2) {}
    public void addStagePerformance(com.alibaba.ariver.app.api.App p0, String p1, long p2) {}
    public void commitTriverLaunch(Object p0) {}
    public void addData2Performance(boolean p0, String p1, String p2) {}
    public void updateNextPageProperties(com.alibaba.ariver.app.api.Page p0, Object p1) {}
    public void updatePageProperties(com.alibaba.ariver.app.api.Page p0, Object p1) {}
    public String getUtdid(android.app.Application p0) { return null; }
    public String getUtdid(android.content.Context p0) { return null; }
    public boolean getAppGroup() { return false; }
    public void commitTriverJSAPI(Object p0, CharSequence p1, double p2, String p3) {}
    public Object loadImage(String p0, Object p1, Object p2) { return null; }
    public Object getConfigsByGroup(String p0) { return null; }
    public void trackCounter(String p0, String p1, int p2, Object p3) {}
    public void trackAlarm(boolean p0, String p1, String p2, Object p3, Object p4, String p5) {}
    public void trackAlarm(boolean p0, String p1, String p2, String p3, String p4, String p5) {}
    public void trackStat(String p0, String p1, com.alibaba.fastjson.JSONObject p2, com.alibaba.fastjson.JSONObject p3) {}
    public void commitTriverPageLaunch(Object p0) {}
    public String getMiniAppFilePath(String p0, String p1) { return null; }
    public void syncSubProcessConfig() {}
    public String getMiniAppFilePathRemote(String p0, String p1) { return null; }
    public boolean isTelvoTecOpenByAppKey(String p0) { return false; }
    public void commitTriverPluginResourceCache(com.alibaba.ariver.resource.api.models.PluginModel p0, String p1, String p2, boolean p3, boolean p4, boolean p5) {}
    public android.os.Bundle updatePackRemote(String p0, String p1, int p2) { return null; }
    public void commitTriverResourceCache(com.alibaba.ariver.resource.api.models.AppModel p0, String p1, String p2, boolean p3, boolean p4, boolean p5) {}
    public Object getTitleBar(android.app.Activity p0, Object p1) { return null; }
    public int getDefaultTitleBarHeight(android.content.Context p0, Object p1) { return 0; }
    public void setImageUrl(android.widget.ImageView p0, String p1, Object p2) {}
    public void openFeedback(android.content.Context p0, Object p1) {}
    public void openURL(android.content.Context p0, Object p1, String p2, Object p3, Object p4) {}
    public void openURL(android.content.Context p0, Object p1, String p2, android.os.Bundle p3, Object p4) {}
    public void updateFavorStatus(String p0, boolean p1) {}
    public String getConfigsByGroupAndName(String p0, String p1, String p2) { return null; }
    public void openURL(android.content.Context p0, Object p1, String p2, Object p3, android.os.Bundle p4) {}
    public void addData2Performance(com.alibaba.ariver.app.api.App p0, String p1, Object p2) {}
    public void addStagePerformance(com.alibaba.ariver.app.api.App p0, String p1) {}
    public Object getTitleBar(android.content.Context p0, Object p1) { return null; }
    public Object attachPage(Object p0, Object p1) { return null; }
    public Object getLoadingView(android.content.Context p0, Object p1) { return null; }
    public Object commitTriverJSAPI(Object p0, String p1, int p2, String p3) { return null; }
    public void commitMajorAPIAlarm(boolean p0, com.alibaba.ariver.app.api.App p1, String p2, Object p3, Object p4, com.alibaba.fastjson.JSONObject p5) {}
    public void commitMajorAPIAlarm(boolean p0, com.alibaba.ariver.app.api.App p1, String p2, String p3, String p4, com.alibaba.fastjson.JSONObject p5) {}
    public Object executeAsync(Object p0, Object p1) { return null; }
    public Object execute(Object p0) { return null; }
    public String getCustomConfigsByGroup(String p0) { return null; }
    public void insertOrUpdate(Object p0) {}
    public boolean isReady() { return false; }
    public boolean execSQL(String p0) { return false; }
    public Object dispatch(Object p0) { return null; }
    public void pageAppear(com.alibaba.ariver.app.api.Page p0) {}
    public void pageDisappear(com.alibaba.ariver.app.api.Page p0) {}
    public void skipPage(com.alibaba.ariver.app.api.Page p0) {}
    public void customAdvance(String p0, String p1, String p2, String p3, String p4, Object p5, Object p6) {}
    public void updatePageName(com.alibaba.ariver.app.api.Page p0, String p1) {}
    public void updatePageUrl(com.alibaba.ariver.app.api.Page p0, String p1) {}
    public void updatePageUtparam(com.alibaba.ariver.app.api.Page p0, String p1) {}
    public void updateNextPageUtparam(com.alibaba.ariver.app.api.Page p0, String p1) {}
    public void error(String p0, String p1, String p2, Object p3, Object p4) {}
    public void addStagePerformance(boolean p0, String p1) {}
    public void setConfig(boolean p0, String p1) {}
    public void unregisterListener(String p0, Object p1) {}
    public void trackCounter(String p0, String p1, int p2, String p3) {}
    public void removeAZCacheRemote(String p0) {}
    public void commitTriverComponent(Object p0, String p1, String p2) {}
    public void commitTRiverPreloadPerf(Object p0, String p1, boolean p2, long p3, int p4) {}
    public void uploadFeedBackLog(android.content.Context p0, String p1, String p2, String p3) {}
    public int getDeviceLevel() { return 0; }
    public double getDeviceScore() { return 0; }
    public void addDatas2Performance(com.alibaba.ariver.app.api.App p0, String p1, Object p2) {}
    public void trackStat(String p0, Object p1) {}
    public com.alibaba.ariver.rpc.biz.Oauth2AuthCodeFacade getPBRpcProxy(Class p0, com.alibaba.ariver.kernel.common.rpc.RVRpcConfig p1) { return null; }
    public Object getRpcProxy(Class p0) { return null; }
    public void install(com.alibaba.ariver.app.api.App p0, android.os.Bundle p1) {}
    public void init(com.alibaba.ariver.app.api.Page p0) {}
    public boolean rethrowWhenInitFailed() { return false; }
    public int getContext() { return 0; }
    public Object bindApp(com.alibaba.ariver.app.api.App p0) { return null; }
    public Object getCurrentPage() { return null; }
    public String getCurrentPageUrl() { return null; }
    public String getCurrentAppId() { return null; }
    public void isEnable(Object p0) {}
    public Object dispatchOperationMessage(Object p0) { return null; }
    public boolean getStartMode() { return false; }
    public com.alibaba.ariver.kernel.common.rpc.RVRpcResponse sendSimpleRpc(Object p0, boolean p1, String p2, com.alibaba.ariver.kernel.common.rpc.RVRpcConfig p3, Object p4, Object p5) { return null; }
    public void sendErr(Object p0, com.alibaba.triver.kit.api.monitor.ErrReportBean p1) {}
    public static class ErrReportBean {
    }
}
