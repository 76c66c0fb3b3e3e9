// Stand-in for the class com.taobao.android.mnncv.MNNCVDownloadCompletion of the MNN CV runtime (com.taobao.android.mnncv): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mnncv;

public class MNNCVDownloadCompletion {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public MNNCVDownloadCompletion() {
    }

    public void onCompletion(java.lang.String p0, com.taobao.mrt.task.MRTRuntimeException p1) {
    }
}
