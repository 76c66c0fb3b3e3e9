/*
 * Runnable that closes a permission request's dialog; onPermissionsResult posts it to the main
 * handler after results arrive. Unless the call is dispatched through the surgeon flag, a request
 * whose dialog was never set is skipped.
 */
package app.permission;

import android.app.Dialog;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DismissDialogTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final PermissionRequester.PermissionRequest task;

    public DismissDialogTask(PermissionRequester.PermissionRequest permissionRequest) {
        this.task = permissionRequest;
    }

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        } else if (this.task.dialog != null) {
            this.task.dialog.dismiss();
        }
    }
}
