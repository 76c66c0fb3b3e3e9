// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class TrackLog: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.service.track.model;

public class TrackLog {

    public static com.alibaba.security.realidentity.service.track.model.TrackLog createOssUploadFileBeginLog(java.lang.String p0) {
        return null;
    }

    public static com.alibaba.security.realidentity.service.track.model.TrackLog createOssUploadFileEndLog(java.lang.String p0, java.lang.String p1, long p2) {
        return null;
    }
}
