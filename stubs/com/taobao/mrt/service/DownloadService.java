// Stand-in for the class com.taobao.mrt.service.DownloadService of the MRT on-device model runtime (com.taobao.mrt): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mrt.service;

public class DownloadService {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DownloadService() {
    }

    public java.lang.Object downloadFile(java.lang.String p0, java.lang.String p1, com.taobao.mrt.service.DownloadService.DownloadCompletionCallback p2) {
        return null;
    }

    public static interface DownloadCompletionCallback {

        void onCompletion(boolean p0, java.lang.Exception p1, java.lang.String p2);
    }
}
