// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.aggre.StackFrameFilter of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

public class StackFrameFilter {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public static final com.alibaba.android.dingtalk.anrcanary.base.aggre.StackFrameFilter.FRAME_GETTER FRAME_GETTER = null;

    public StackFrameFilter() {
    }

    public static com.alibaba.android.dingtalk.anrcanary.base.aggre.FrameKey classify(java.lang.StackTraceElement p0, boolean p1) {
        return null;
    }

    public static class FRAME_GETTER {
        private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

        public FRAME_GETTER() {
        }

        public static <T> T getFrame(com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement p0) {
            return null;
        }
    }
}
