// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.proxy.RVResourceManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.proxy;

public interface RVResourceManager {
    default boolean isAvailable(com.alibaba.ariver.resource.api.models.AppModel p0) { return false; }
    default boolean isDownloaded(com.alibaba.ariver.resource.api.models.AppModel p0) { return false; }
    default void downloadApp(com.alibaba.ariver.resource.api.models.AppModel p0, boolean p1, com.alibaba.ariver.resource.api.PackageDownloadCallback p2) {}
    default void installApp(com.alibaba.ariver.resource.api.models.AppModel p0, com.alibaba.ariver.resource.api.PackageInstallCallback p1) {}
    default void deleteInstallStatus(String p0) {}
    default Object getInstalledAppVersion(String p0) { return null; }
    default void deleteDownloadPackage(com.alibaba.ariver.resource.api.models.AppModel p0) {}
    default String getInstallPath(com.alibaba.ariver.resource.api.models.AppModel p0) { return null; }
    default void installApp(com.alibaba.ariver.resource.api.models.AppModel p0, Object p1) {}
    default void downloadApp(com.alibaba.ariver.resource.api.models.AppModel p0, boolean p1, Object p2) {}
    default void downloadApp(com.alibaba.ariver.resource.api.models.AppModel p0, boolean p1, com.alibaba.ariver.resource.api.DownloadInstallCallback p2) {}
}
