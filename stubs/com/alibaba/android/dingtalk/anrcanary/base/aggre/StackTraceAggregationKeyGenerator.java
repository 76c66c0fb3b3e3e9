// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.aggre.StackTraceAggregationKeyGenerator of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

public class StackTraceAggregationKeyGenerator {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public static final com.alibaba.android.dingtalk.anrcanary.base.aggre.StackTraceAggregationKeyGenerator.ANNOTATED_STACK_FRAME_GETTER ANNOTATED_STACK_FRAME_GETTER = null;

    public StackTraceAggregationKeyGenerator() {
    }

    public static void addIgnoreRule(java.util.List p0) {
    }

    public static com.alibaba.android.dingtalk.anrcanary.base.aggre.Result getStackTraceFrameKeyString(java.lang.Object p0, boolean p1) {
        return null;
    }

    public static class ANNOTATED_STACK_FRAME_GETTER {
        private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

        public ANNOTATED_STACK_FRAME_GETTER() {
        }

        public static java.lang.Object getFrame(com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement p0) {
            return null;
        }
    }
}
