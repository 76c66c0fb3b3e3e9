// Stand-in for the class com.taobao.mrt.task.MRTRuntimeException of the MRT on-device model runtime (com.taobao.mrt): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mrt.task;

public class MRTRuntimeException extends java.lang.Exception {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public java.lang.String errorCode;

    public MRTRuntimeException() {
    }

    public MRTRuntimeException(int p0, java.lang.String p1) {
        super(p1);
    }
}
