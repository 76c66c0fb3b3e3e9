// Stand-in for the class com.alibaba.android.dingtalk.diagnosis.base.ProcessExitInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// One recorded exit of a process; the ANR exits are ANRProcessExitInfo.
package com.alibaba.android.dingtalk.diagnosis.base;

public interface ProcessExitInfo {
}
