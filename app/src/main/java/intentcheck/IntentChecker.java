package intentcheck;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.wireless.util.ApplicationHolder;

/** Whether some activity on the device can take an intent. */
public final class IntentChecker {
    private IntentChecker() {
    }

    /** False for null, or when the application is not known yet, or nothing resolves the intent. */
    public static boolean canHandle(Intent intent) {
        Application app = ApplicationHolder.getApplication();
        if (intent == null || app == null) {
            return false;
        }
        return intent.resolveActivity(app.getPackageManager()) != null
                || !app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
