package com.alipay.mobile.security.bio.runtime.download;

// Stand-in for the payment SDK class com.alipay.mobile.security.bio.runtime.download.BioDownloadItem (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class BioDownloadItem {
    public java.lang.String getSavePath() { return ""; }
    public java.lang.String getUrl() { return ""; }
    public java.lang.String getFileName() { return ""; }
    public java.lang.String getMd5() { return ""; }
}
