// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.reason.DiagnosisThreadInfoParser of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.reason;

public class DiagnosisThreadInfoParser {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public java.lang.String text;

    public DiagnosisThreadInfoParser() {
    }

    public DiagnosisThreadInfoParser(java.lang.String p0) {
        values.put("arg0", p0);
    }

    public static void flushFrame(java.util.List p0, com.alibaba.android.dingtalk.anrcanary.reason.DiagnosisThreadInfoParser.MethodFrame p1, com.alibaba.android.dingtalk.anrcanary.base.stack.StackLockInfo p2, java.util.List p3) {
    }

    public android.util.SparseArray<com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo> getThreadInfoArray() {
        Object v = values.get("ThreadInfoArray");
        return v instanceof android.util.SparseArray ? (android.util.SparseArray<com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo>) v : null;
    }

    public com.alibaba.android.dingtalk.anrcanary.reason.DiagnosisThreadInfoParser.StackElementInfo nextFrame() {
        return null;
    }

    public com.alibaba.android.dingtalk.anrcanary.reason.DiagnosisThreadInfoParser.ThreadHeader nextHeader() {
        return null;
    }

    public static class LockFrame extends StackElementInfo {
        public com.alibaba.android.dingtalk.anrcanary.base.stack.StackLockInfo lock;
        public int lockIndex;

        public LockFrame() {
        }
    }

    public static class MethodFrame extends StackElementInfo {
        public java.lang.String className;
        public java.lang.Object methodName;

        public MethodFrame() {
        }
    }

    public static class NativeFrame extends StackElementInfo {

        public NativeFrame() {
        }
    }

    public static class StackElementInfo {

        public StackElementInfo() {
        }
    }

    public static class TextFrame extends StackElementInfo {
        public java.lang.Object text;

        public TextFrame() {
        }
    }

    public static class ThreadHeader {
        public java.lang.String name;
        public java.lang.Integer nativeId;
        public java.lang.Integer threadId;

        public ThreadHeader() {
        }
    }

    public static class WaitingFrame extends StackElementInfo {
        public com.alibaba.android.dingtalk.anrcanary.base.stack.StackLockInfo lock;

        public WaitingFrame() {
        }
    }
}
