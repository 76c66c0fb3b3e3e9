/*
 * Offers static hooks for reporting a granted or denied permission request with a trace id;
 * neither body does anything, so calls have no effect.
 */
package app.permission;

import com.alibaba.wireless.permission.AcePermissionRequestCallback;

public final class PermissionCallbacks {

    public static void notifyGranted(AcePermissionRequestCallback callback, String traceId) {
        // Intentionally does nothing.
    }

    public static void notifyDenied(AcePermissionRequestCallback callback, String traceId) {
        // Intentionally does nothing.
    }
}
