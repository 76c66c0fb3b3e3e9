/*
 * Dialog button handler that keeps a request code, host and permission array and passes them to
 * EasyPermissions when clicked, whichever button was pressed.
 */
package app.permission.dialog;

import android.content.DialogInterface;

import pub.devrel.easypermissions.EasyPermissions;

public final class PermissionRetryListener implements DialogInterface.OnClickListener {
    public final Object host;
    public final String[] perms;
    public final int requestCode;

    public PermissionRetryListener(int requestCode, Object host, String[] perms) {
        this.host = host;
        this.perms = perms;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EasyPermissions.b(this.requestCode, this.host, this.perms);
    }
}
