/*
 * Dialog button handler that sends the user to this app's page in system settings, launched for a
 * result from whichever host it holds.
 */
package app.permission.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final Object host;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Opens this app's details page in the system settings
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package name comes from activity, not from host.
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        // The host may be an Activity, an androidx Fragment or a platform Fragment; for any other
        // host, nothing is launched. The result comes back to the host with request code 16061.
        if (this.host instanceof Activity) {
            ((Activity) this.host).startActivityForResult(intent, 16061);
        } else if (this.host instanceof Fragment) {
            ((Fragment) this.host).startActivityForResult(intent, 16061);
        } else if (this.host instanceof android.app.Fragment) {
            ((android.app.Fragment) this.host).startActivityForResult(intent, 16061);
        }
    }

    public AppSettingsClickListener(Activity activity, Object host) {
        this.activity = activity;
        this.host = host;
    }
}
