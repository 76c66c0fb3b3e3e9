// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.syncsdk.host.IHostApplication (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.syncsdk.host;

public interface IHostApplication {
    IAccsChannel getAccsChannel(String p0);
    String getAppKey();
    String getAppName();
    String getAppVersion();
    ICommonConfig getCommonConfig();
    String getCustomizedMtopSyncAPI();
    String getDeviceId();
    int getDeviceType();
    String getFullLinkTraceID(String p0);
    ILogProxy getLogProxy();
    IMtopChannel getMtopChannel(String p0);
    long getServerTimestamp();
    String getSyncDataDir();
    ISyncFullLink getSyncFullLink(String p0);
    ISyncOpenPoint getSyncOpenPoint();
    int getSyncSDKDataDirVer(String p0);
    IUTProxy getUTProxy();
    Object getUserID(String p0);
}
