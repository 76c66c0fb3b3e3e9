package com.alipay.mobile.security.bio.runtime.download;

// Stand-in for the payment SDK class com.alipay.mobile.security.bio.runtime.download.BioDownloadItem (not served): the members that the app calls.

public class BioDownloadItem {
    public java.lang.Object getSavePath() { return null; }
    public java.lang.Object getUrl() { return null; }
    public void getFileName() { }
    public java.lang.Object getMd5() { return null; }
}
