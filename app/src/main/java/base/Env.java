package base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.wireless.util.ApplicationHolder;

/**
 * The app's run environment as the developer entry (the scan page's debug links) sees it: whether
 * this is a debuggable build, and whether the gray (pre-release) environment was switched on by a
 * scanned link. The gray flag lasts until the process ends.
 */
public final class Env {
    private static volatile boolean gray;

    private Env() {
    }

    public static boolean isDebug() {
        Application app = ApplicationHolder.getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void setGray(boolean enabled) {
        gray = enabled;
    }

    public static boolean isGray() {
        return gray;
    }
}
