/*
 * Turns a permission name into a localized label and, when it has a label and a foreground
 * activity, shows a dialog whose positive button opens this app's system details settings. The
 * host framework calls startPermissionGuide through the PermissionGuildePoint interface, and the
 * boolean result says whether the dialog was shown. No state is kept between calls: the label and
 * the activity are looked up again on every call.
 */
package com.alibaba.triver.extensions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.extension.PermissionGuildePoint;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.text.MessageFormat;

/**
 * When a permission is needed, shows a dialog that sends the user to this app's system settings
 * page.
 */
public class AuthGuideExtension implements PermissionGuildePoint {

    static {
        // This static block runs once, when the class is first loaded, before any instance method
        // can be called.
        Dog.watch(24, "com.alibaba.ariver:ariver-permission");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public boolean startPermissionGuide(String permission, String appId) {
        // Returns true only when a dialog is shown, which needs both a label and a non-null top
        // activity. Empty or unknown names, SHORTCUT, SELFSTARTING and BACKGROUNDER set no label,
        // so they return false.
        if (TextUtils.isEmpty(permission)) {
            // This guard also keeps a null name away from the switch below, since switching on a
            // null String throws a NullPointerException.
            return false;
        }
        String[] realPermissions = {};
        // The empty string acts as a "no label" marker. Any case that leaves it empty makes the
        // check after the switch fail, so no dialog is shown.
        String permissionStr = "";
        switch (permission) {
            case "CAMERA":
                realPermissions = new String[]{Manifest.permission.CAMERA};
                permissionStr = InternationalUtil.getString(R.string.triver_camera);
                break;
            case "ADDRESSBOOK":
                realPermissions = new String[]{Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS};
                permissionStr = InternationalUtil.getString(R.string.triver_addressbook);
                break;
            case "LBS":
            // LBS and LBSSERVICE share the location label.
            case "LBSSERVICE":
                realPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
                permissionStr = InternationalUtil.getString(R.string.triver_location);
                break;
            // Notification sets only a label and no Android permission array, but it still gets a
            // dialog.
            case "NOTIFICATION":
                permissionStr = InternationalUtil.getString(R.string.triver_notification);
                break;
            case "MICROPHONE":
                permissionStr = InternationalUtil.getString(R.string.triver_microphone);
                realPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
                break;
            case "PHOTO":
                realPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                permissionStr = InternationalUtil.getString(R.string.triver_photo);
                break;
            // Shortcut fills the permission array but sets no label, so it never reaches the
            // dialog.
            case "SHORTCUT":
                realPermissions = new String[] {
                        "com.android.launcher.permission.INSTALL_SHORTCUT",
                        "com.android.launcher.permission.UNINSTALL_SHORTCUT"
                };
                break;
            case "SELFSTARTING":
            case "BACKGROUNDER":
            default:
                break;
        }

        // The service and the top activity are fetched on every call rather than cached, so the
        // dialog attaches to whichever activity is on top at that moment.
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        // If there is no top activity, no dialog is shown and false is returned.
        final Activity activity = environmentService.getTopActivity().get();
        if (!TextUtils.isEmpty(permissionStr) && activity != null) {

            // MessageFormat puts the label in as argument 0 of the localized template. For a
            // camera request, the camera label is placed at the {0} position.
            new AlertDialog.Builder(activity)
                .setMessage(MessageFormat.format(InternationalUtil.getString(R.string.triver_open_one_permission),
                        permissionStr))
                .setPositiveButton(InternationalUtil.getString(R.string.triver_open_permission_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens the app-details settings for this package, using a URI of the
                            // form "package:<name>".
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Here activity is the final local captured when the dialog was built.
                            // The settings page opens for that activity's package even if another
                            // activity is on top by the time the button is pressed.
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // A failure to open settings is only logged. The dialog still closes.
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    }
                })
                .setNegativeButton(InternationalUtil.getString(R.string.triver_core_cancel), new DialogInterface.OnClickListener() {
                    // Cancel adds no action of its own. The dialog just closes through
                    // AlertDialog's default dismissal on a button click.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
            // This returns as soon as show() is called, without waiting for the user's choice, so
            // true means only that the dialog was displayed.
            return true;
        } else {
            return false;
        }
    }

    /**
     * These lifecycle hooks are empty because the class holds no state to set up or release.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
