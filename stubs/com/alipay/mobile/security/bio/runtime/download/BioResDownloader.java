package com.alipay.mobile.security.bio.runtime.download;

// Stand-in for the payment SDK interface com.alipay.mobile.security.bio.runtime.download.BioResDownloader (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface BioResDownloader {
    void destroy();
    void init(android.content.Context p0);
    Object startDownload(android.content.Context p0, com.alipay.mobile.security.bio.runtime.download.BioDownloadItem p1, Object p2);
}
