// Stand-in for the split-install (dynamic feature) SDK class
// com.alibaba.android.split.core.splitinstall.SplitInstallGetSessionStatesCallback: the remote service's answer to getSessionStates,
// for the task it completes; no service calls it here.
package com.alibaba.android.split.core.splitinstall;

import com.alibaba.android.split.core.tasks.TaskWrapper;

public class SplitInstallGetSessionStatesCallback {
    final SplitInstallService splitInstallService;
    final TaskWrapper taskWrapper;

    public SplitInstallGetSessionStatesCallback(SplitInstallService splitInstallService, TaskWrapper taskWrapper) {
        this.splitInstallService = splitInstallService;
        this.taskWrapper = taskWrapper;
    }
}
