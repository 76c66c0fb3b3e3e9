// Stand-in for the class com.alibaba.android.dingtalk.diagnosis.base.ANRProcessExitInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// A process exit caused by an ANR: both an exit record and the ANR's info (its trace), with the name of the process.
// It lies in src/main/java because it extends the tree's ANRInfo.
package com.alibaba.android.dingtalk.diagnosis.base;

public class ANRProcessExitInfo extends ANRInfo implements ProcessExitInfo {
    private String processName;

    public ANRProcessExitInfo() {
    }

    public java.lang.String getProcessName() {
        return processName;
    }
}
