package app.login.core;

/**
 * Tracker of installed apps, run when login is set up. It is a privacy collector: here it reads no
 * app list and sends nothing.
 */
public final class AppListTracker {
    private AppListTracker() {
    }

    public static void trackInstalledApps() {
    }
}
