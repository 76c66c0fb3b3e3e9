package screencapture;

import android.content.Context;
import android.os.Build;

/**
 * Whether the device can capture the screen: that needs the media projection service, which
 * exists from Android 5.0 on.
 */
public final class ScreenCaptureSupport {

    private ScreenCaptureSupport() {
    }

    public static boolean isSupported(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        return context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) != null;
    }
}
