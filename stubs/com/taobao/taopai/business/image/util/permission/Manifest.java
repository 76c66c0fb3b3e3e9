// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.util.permission.Manifest: permission
// checks of the image picker, answered by the platform (Context.checkPermission for this process).
package com.taobao.taopai.business.image.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class Manifest {

    public static class Permission {
        /** Whether every one of the permissions is granted to this app. */
        public static boolean isPermissionGranted(Context context, String[] permissions) {
            for (String permission : permissions) {
                if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
