package startup;

import com.alibaba.wireless.util.AppUtil;

/**
 * For pages that may open before the application's own startup ran (a page started on its own):
 * records how this process started if nothing has yet.
 */
public final class LaunchHelper {
    private LaunchHelper() {
    }

    public static void ensureInit() {
        if (StartupContextHolder.getInstance().getStartupContext() == null) {
            StartupContextHolder.getInstance().init(AppUtil.getApplication());
        }
    }
}
