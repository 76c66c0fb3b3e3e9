// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.common.service.RVEnvironmentService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.service;

public interface RVEnvironmentService {
    default Object getTopActivity() { return null; }
    default Object getProductVersion() { return null; }
    default android.content.Context getApplicationContext() { return null; }
    default String getAppLanguage() { return null; }
    default Object getLpid() { return null; }
    default Object getResources(String p0) { return null; }
    default Object getAppRegion() { return null; }
    default Object getAppCurrency() { return null; }
    default Object isBackgroundRunning() { return null; }
    default Object convertPlatform(String p0) { return null; }
    default Object getAppLayoutDirection() { return null; }
    default Object openUrl(String p0) { return null; }
    default String defaultPlatform() { return null; }
    default CharSequence getAppName() { return null; }
    default Object getAppGroup() { return null; }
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
    default String isAvailable(com.alibaba.ariver.resource.api.models.AppModel p0) { return null; }
}
