// Stand-in for the Windmill mini-app SDK class com.taobao.windmill.rt.runtimepermission.PermissionProposer: a
// permission task: when all the permissions are already granted it runs the granted task, else the denied one (a
// static helper has no screen to ask from).
package com.taobao.windmill.rt.runtimepermission;

public class PermissionProposer {
    public static PermissionTask buildPermissionTask(android.content.Context context, String[] permissions) {
        return new PermissionTask(context, permissions);
    }

    public static class PermissionTask {
        private final android.content.Context context;
        private final String[] permissions;
        private Runnable onGranted;
        private Runnable onDenied;

        PermissionTask(android.content.Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions == null ? new String[0] : permissions;
        }

        public PermissionTask setTaskOnPermissionGranted(Runnable task) { onGranted = task; return this; }

        public PermissionTask setTaskOnPermissionDenied(Runnable task) { onDenied = task; return this; }

        public void execute() {
            boolean granted = context != null;
            for (String p : permissions) {
                if (!granted) break;
                granted = context.checkCallingOrSelfPermission(p) == android.content.pm.PackageManager.PERMISSION_GRANTED;
            }
            Runnable task = granted ? onGranted : onDenied;
            if (task != null) task.run();
        }
    }
}
