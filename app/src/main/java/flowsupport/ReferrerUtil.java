package flowsupport;

import android.app.Activity;
import android.net.Uri;

/**
 * Who launched the activity: the referrer Android reports for it (the launching package as an
 * android-app:// URI, or an explicit Intent.EXTRA_REFERRER), or null when none is known.
 */
public final class ReferrerUtil {
    private ReferrerUtil() {
    }

    public static String getReferrer(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            Uri referrer = activity.getReferrer();
            return referrer == null ? null : referrer.toString();
        } catch (Throwable e) {
            // Some ROMs throw while resolving the referrer; treat it as unknown.
            return null;
        }
    }
}
