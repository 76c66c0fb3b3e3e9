/*
 * Runnable that carries a task code and one target object, and run() acts on the target according
 * to the code. Code 1 passes the target to OdBottomFloatController.restoreAfterReturn, and code 6
 * reports a denial to a permission callback.
 */
package androidx.camera.core;

import app.detail.OdBottomFloatController;
import app.misc2.PermissionUtil2;

public final class u_2 implements Runnable {
    // Selects which task run() performs on b.
    public final int a;
    public final Object b;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        Object obj = this.b;
        // Any code other than 1 or 6 falls through the switch, so run() returns without touching
        // b.
        switch (i) {
            case 1:
                OdBottomFloatController.restoreAfterReturn((OdBottomFloatController) obj);
                return;
            case 6:
                PermissionUtil2.PermissionCallback permissionCallback = (PermissionUtil2.PermissionCallback) obj;
                // A null callback is skipped, so code 6 with no listener does nothing.
                if (permissionCallback != null) {
                    permissionCallback.onPermissionDenied();
                    return;
                }
                return;
        }
    }

    public u_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }
}
