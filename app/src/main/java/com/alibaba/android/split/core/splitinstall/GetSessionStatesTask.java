/*
 * Fetches every install session state for this app's package from the remote split-install
 * service. execute makes the binder call with a callback bound to the result wrapper, and a
 * RemoteException is logged and fails that wrapper instead.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.RemoteException;

import com.alibaba.android.split.api.ISplitInstallService;
import com.alibaba.android.split.core.internal.AbstractTask;
import com.alibaba.android.split.core.tasks.TaskWrapper;

final class GetSessionStatesTask extends AbstractTask {
    private final SplitInstallService splitInstallService;
    private final TaskWrapper taskWrapper;

    /**
     * The first wrapper goes to AbstractTask; the second, stored in the field named taskWrapper,
     * is the one completed by the callback or failed here.
     */
    public GetSessionStatesTask(SplitInstallService splitInstallService, TaskWrapper taskWrapper, TaskWrapper resultTaskWrapper) {
        super(taskWrapper);
        this.splitInstallService = splitInstallService;
        this.taskWrapper = resultTaskWrapper;
    }

    @Override
    protected final void execute() {
        try {
            ((ISplitInstallService) this.splitInstallService.serviceManager.getIInterface()).getSessionStates(SplitInstallService.getPackageName(this.splitInstallService), new SplitInstallGetSessionStatesCallback(this.splitInstallService, this.taskWrapper));
        } catch (RemoteException e) {
            SplitInstallService.getLogger().e(e, "getSessionStates", new Object[0]);
            // Wraps the checked RemoteException so the wrapper receives a RuntimeException
            // failure.
            this.taskWrapper.notifyCompleteWithFailure(new RuntimeException(e));
        }
    }
}
