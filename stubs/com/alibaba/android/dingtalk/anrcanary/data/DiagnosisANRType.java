// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRType of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.data;

public class DiagnosisANRType {
    public static final com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRType STACK = new DiagnosisANRType();
    public static final com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRType UNKNOWN = new DiagnosisANRType();

    public DiagnosisANRType() {
    }
}
