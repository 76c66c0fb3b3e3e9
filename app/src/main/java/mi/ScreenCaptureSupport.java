package mi;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Permission the floating capture window needs to be drawn over other apps. The request opens the
 * system settings page from the given fragment with request code 199; the settings page returns no
 * result, so callers read isPermissionGranted afterwards.
 */
public final class ScreenCaptureSupport {

    public static final int REQUEST_CODE = 199;

    public static final ScreenCaptureSupport instance = new ScreenCaptureSupport();

    private ScreenCaptureSupport() {
    }

    public static boolean isPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }

    public void requestPermission(Fragment fragment) {
        Context context = fragment.getActivity();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
