// Stand-in for the outside class PermissionUtil (com.taobao.runtimepermission, not served): the runtime-permission SDK's request task.
// The task checks each permission with the platform (Context.checkSelfPermission); when all are held it runs the
// granted action, else the denied action. No system permission dialog is shown by this stand-in, so a missing
// permission counts as denied.
package com.taobao.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.taobao.runtimepermission.listener.IPermissionResultListener;

public class PermissionUtil {
    public PermissionUtil() {
    }

    public static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionRequestTask(context, permissions);
    }

    public static class PermissionRequestTask {
        private final Context context;
        private final String[] permissions;
        private IPermissionResultListener resultListener;

        public PermissionRequestTask() {
            this(null, new String[0]);
        }

        PermissionRequestTask(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions == null ? new String[0] : permissions;
        }

        /** The rationale text shown before asking. */
        public String c;

        /** Run when a permission is denied (also deniedAction, onDenied). */
        public Runnable e;

        public Runnable deniedAction;

        public Runnable onDenied;

        /** Whether the rationale is shown (also showRationale). */
        public boolean f;

        public boolean showRationale;

        /** The business name (also scene). */
        public String g;

        public String scene;

        public String rationale;

        private Runnable granted;

        /** Runs the task. */
        public void a() {
            execute();
        }

        public PermissionRequestTask b(Runnable onGranted) {
            this.granted = onGranted;
            return this;
        }

        public PermissionRequestTask onGranted(Runnable onGranted) {
            return b(onGranted);
        }

        public PermissionRequestTask setGrantedAction(Runnable onGranted) {
            return b(onGranted);
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable onGranted) {
            return b(onGranted);
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable onDenied) {
            this.e = onDenied;
            return this;
        }

        public PermissionRequestTask setRationalStr(String rational) {
            this.c = rational;
            this.rationale = rational;
            return this;
        }

        public PermissionRequestTask setShowRational(boolean show) {
            this.f = show;
            this.showRationale = show;
            return this;
        }

        public PermissionRequestTask setBizName(String bizName) {
            this.g = bizName;
            this.scene = bizName;
            return this;
        }

        public PermissionRequestTask setPermissionResultListener(IPermissionResultListener listener) {
            this.resultListener = listener;
            return this;
        }

        public void request() {
            execute();
        }

        /** Checks each permission; runs the granted action when all are held, else the denied action. */
        public void execute() {
            int[] status = new int[permissions.length];
            boolean all = true;
            for (int i = 0; i < permissions.length; i++) {
                boolean held = context != null
                        && context.checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED;
                status[i] = held ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                all &= held;
            }
            if (resultListener != null) {
                resultListener.onRequestPermissionResult(permissions.clone(), status);
            }
            if (all) {
                if (granted != null) granted.run();
                return;
            }
            Log.i("PermissionUtil", "permission not held, no system dialog here: " + String.join(",", permissions));
            Runnable denied = e != null ? e : deniedAction != null ? deniedAction : onDenied;
            if (denied != null) denied.run();
        }
    }
}
