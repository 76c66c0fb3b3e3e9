// Stand-in for the class com.alibaba.android.dingtalk.diagnosis.utils.DiagnosisException of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.diagnosis.utils;

public class DiagnosisException extends java.lang.RuntimeException {

    public DiagnosisException() {
    }

    public DiagnosisException(java.lang.String p0) {
        super(p0);
    }
}
