// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.common.service.RVEnvironmentService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.service;

public interface RVEnvironmentService {
    default java.lang.ref.WeakReference<android.app.Activity> getTopActivity() { return null; }
    default android.app.Application getApplicationContext() { return null; }
    default String getProductVersion() { return null; }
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
    default Object getAppGroup() { return null; }
    default Object getAppExternalStoragePath() { return null; }
}
