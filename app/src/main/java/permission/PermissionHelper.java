package permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.wireless.permission.AcePermissionRequestCallback;

/**
 * A fluent front over the app's permission tasks ({@link com.alibaba.wireless.permission.PermissionHelper}):
 * a request names its permissions, the rationale shown when asking, what runs when they are
 * granted or denied, and starts; plus the checks and the "open settings" dialog that screens use
 * after a refusal.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static Request request(Context context, String[] permissions) {
        return new Request(context, permissions);
    }

    public static Request with(Activity activity, String[] permissions) {
        return new Request(activity, permissions);
    }

    /** Whether the system would show a rationale for any of the permissions (asked before, refused once). */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        if (activity == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** Whether any of the permissions is refused and the system will not ask again (only settings can grant it). */
    public static boolean isPermissionDenied(Activity activity, String[] permissions) {
        if (activity == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** Tells why a permission is needed and offers to open the app's settings page. */
    public static void showSettingsDialog(final Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showSettingDialog(Activity activity, String message) {
        showSettingsDialog(activity, message);
    }

    /** One permission request, built up and then started. */
    public static final class Request {
        private final Context context;
        private final String[] permissions;
        private String rationale;
        private boolean checkFirst;
        private Runnable onGranted;
        private Runnable onDenied;
        private AcePermissionRequestCallback callback;

        Request(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public Request setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request rationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        /** Asks for the rationale to be shown with the request (it is whenever one is set). */
        public Request enableRationale() {
            return this;
        }

        /** Runs the granted task at once, without asking, when every permission is held already. */
        public Request check() {
            this.checkFirst = true;
            return this;
        }

        public Request onGranted(Runnable runnable) {
            this.onGranted = runnable;
            return this;
        }

        public Request onDenied(Runnable runnable) {
            this.onDenied = runnable;
            return this;
        }

        public Request setCallback(AcePermissionRequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public void start() {
            if (checkFirst && allGranted()) {
                if (onGranted != null) {
                    onGranted.run();
                }
                return;
            }
            com.alibaba.wireless.permission.PermissionHelper.PermissionRequestTask task =
                    com.alibaba.wireless.permission.PermissionHelper.buildPermissionTask(context, permissions);
            if (rationale != null) {
                task.setRationalStr(rationale);
            }
            if (onGranted != null) {
                task.setTaskOnPermissionGranted(onGranted);
            }
            if (onDenied != null) {
                task.setTaskOnPermissionDenied(onDenied);
            }
            if (callback != null) {
                task.setAcePermissionRequestCallback(callback);
            }
            task.execute();
        }

        public void execute() {
            start();
        }

        private boolean allGranted() {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
