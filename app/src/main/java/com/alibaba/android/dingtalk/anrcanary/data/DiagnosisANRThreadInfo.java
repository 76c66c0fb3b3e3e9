// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.data.DiagnosisANRThreadInfo (src/main/java/com/alibaba/android/dingtalk/landanor/data/DiagnosisANRThreadInfo.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.landanor.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.data.*;

public class DiagnosisANRThreadInfo extends com.alibaba.android.dingtalk.landanor.data.DiagnosisANRThreadInfo {
    public DiagnosisANRThreadInfo(String threadName, AnnotatedStackTraceElement[] stackTraceElements, int threadId, int heldParentThreadId, boolean isNativeStack) {
        super(threadName, stackTraceElements, threadId, heldParentThreadId, isNativeStack);
    }
}
