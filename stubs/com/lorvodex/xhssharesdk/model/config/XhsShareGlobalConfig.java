// Stand-in for the Xiaohongshu (XHS) share SDK class XhsShareGlobalConfig: the SDK's global settings, kept as set.
package com.lorvodex.xhssharesdk.model.config;

public class XhsShareGlobalConfig {
    private boolean enableLog, clearCacheWhenShareComplete;
    private String fileProviderAuthority;
    public XhsShareGlobalConfig setEnableLog(boolean e) { enableLog = e; return this; }
    public boolean isEnableLog() { return enableLog; }
    public XhsShareGlobalConfig setClearCacheWhenShareComplete(boolean c) { clearCacheWhenShareComplete = c; return this; }
    public boolean isClearCacheWhenShareComplete() { return clearCacheWhenShareComplete; }
    public XhsShareGlobalConfig setFileProviderAuthority(String a) { fileProviderAuthority = a; return this; }
    public String getFileProviderAuthority() { return fileProviderAuthority; }
}
