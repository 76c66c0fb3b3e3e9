// Stand-in for the class com.taobao.android.mnncv.MNNCVExecutor of the MNN CV runtime (com.taobao.android.mnncv): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mnncv;

public class MNNCVExecutor {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public java.lang.Object b;

    public MNNCVExecutor() {
    }

    public MNNCVExecutor(java.lang.String p0) {
        values.put("arg0", p0);
    }

    public void a() {
    }

    public void b(com.taobao.android.mnncv.MNNCVExecutor.MNNCVJobCallBack p0) {
    }

    public void c(java.util.Map p0, java.lang.Object p1) {
    }

    public void destroy() {
    }

    public java.lang.Object downloadResource(com.taobao.android.mnncv.MNNCVDownloadCompletion p0) {
        return null;
    }

    public java.lang.Object prepareWithCallback(com.taobao.android.mnncv.MNNCVExecutor.MNNCVJobCallBack p0) {
        return null;
    }

    public java.util.Map<java.lang.String,java.lang.Object> process(java.util.HashMap p0) {
        return null;
    }

    public java.util.Map<java.lang.String,java.lang.Object> process(java.util.Map p0) {
        return null;
    }

    public java.util.Map<java.lang.String,java.lang.Object> process(java.util.Map p0, com.taobao.android.mnncv.MNNCVExecutor.MNNCVProcessCallBack p1) {
        return null;
    }

    public static class MNNCVJobCallBack {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public MNNCVJobCallBack() {
        }

        public void onResult(com.taobao.mrt.task.MRTRuntimeException p0) {
        }
    }

    // The app's result callbacks implement it (an interface, as their "implements" shows).
    public interface MNNCVProcessCallBack {
        void onResult(com.taobao.mrt.task.MRTRuntimeException p0, java.util.Map<java.lang.String, java.lang.Object> p1);
    }
}
