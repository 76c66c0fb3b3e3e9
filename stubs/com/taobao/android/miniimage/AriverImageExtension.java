// Stand-in for the outside class AriverImageExtension (com.taobao.android.miniimage, not served): the base of
// the mini-app image bridge extension. The permission request it would make is not granted here.
package com.taobao.android.miniimage;

import android.app.Activity;

public class AriverImageExtension {
    public AriverImageExtension() {
    }

    /** Asks for the permissions; nothing grants them here, so the callback hears that they were denied. */
    public void requestPermission(Activity activity, PermissionCallback callback, String[] permissions) {
        if (callback != null) {
            callback.onPermissionsDenied(permissions == null || permissions.length == 0 ? null : permissions[0]);
        }
    }

    public interface PermissionCallback {
        void onPermissionsGranted();

        default void onPermissionsDenied(String permission) {
        }
    }
}
