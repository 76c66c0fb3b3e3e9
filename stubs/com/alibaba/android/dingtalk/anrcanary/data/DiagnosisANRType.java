// Stand-in for the enum com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRType of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): the kinds of ANR reason a diagnosis gives.
package com.alibaba.android.dingtalk.anrcanary.data;

public enum DiagnosisANRType {
    EMPTY,
    UNKNOWN,
    STACK,
    NATIVE,
    DARK_INDUSTRY
}
