package permissions;

import com.alibaba.wireless.permission.AcePermissionRequestCallback;

/**
 * The default handling of the optional permission outcomes of an
 * {@link AcePermissionRequestCallback}: a cancelled request and a trip to the settings page need
 * nothing from the caller unless it overrides them.
 */
public final class PermissionCallbackDefaults {

    private PermissionCallbackDefaults() {
    }

    /** The user cancelled the permission dialog: nothing to do by default. */
    public static void onCancel(AcePermissionRequestCallback callback, String permission) {
    }

    /** The user was sent to the settings page: nothing to do by default. */
    public static void onGo2Setting(AcePermissionRequestCallback callback, String permission) {
    }
}
