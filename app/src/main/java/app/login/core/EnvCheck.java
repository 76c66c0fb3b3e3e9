package app.login.core;

import flowsupport.LaunchChecker;

/**
 * The launch facts login uses to decide whether to fetch its priority config.
 */
public final class EnvCheck {
    private EnvCheck() {
    }

    /** First launch since install (or data clear), as the app's launch checker answers it. */
    public static boolean isFirstLaunch() {
        return LaunchChecker.isFirstLaunch();
    }

    /**
     * The app keeps no record that outlives an uninstall, so a reinstall cannot be told apart from a
     * first install: always false.
     */
    public static boolean isReinstalled() {
        return false;
    }
}
