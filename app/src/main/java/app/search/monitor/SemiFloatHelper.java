package app.search.monitor;

import android.app.Activity;

import statusbar.StatusBarHelper;

/**
 * Status bar of the search and home pages that float their content under it: setup lays the page
 * under a transparent status bar; every style call takes whether the status bar shows dark icons
 * (the page top is light) or light ones, under the names the pages use. A missing activity is
 * ignored.
 */
public final class SemiFloatHelper {
    private SemiFloatHelper() {
    }

    public static void setup(Activity activity) {
        StatusBarHelper.attach(activity);
    }

    /** Lays the page under a transparent status bar and sets the icon colour. */
    public static void applyToActivity(Activity activity, boolean darkIcons) {
        StatusBarHelper.attach(activity);
        StatusBarHelper.setStatusBarStyle(activity, darkIcons);
    }

    public static void applyStatusBarStyle(Activity activity, boolean darkIcons) {
        applyToActivity(activity, darkIcons);
    }

    public static void setStatusBarStyle(Activity activity, boolean darkIcons) {
        StatusBarHelper.setStatusBarStyle(activity, darkIcons);
    }

    public static void changeStatusBarStyle(Activity activity, boolean darkIcons) {
        setStatusBarStyle(activity, darkIcons);
    }

    public static void changeStatusBar(Activity activity, boolean darkIcons) {
        setStatusBarStyle(activity, darkIcons);
    }

    public static void setDarkStatusBar(Activity activity, boolean darkIcons) {
        setStatusBarStyle(activity, darkIcons);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean darkIcons) {
        setStatusBarStyle(activity, darkIcons);
    }

    /** Light mode: a light status bar, so its icons are dark. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        setStatusBarStyle(activity, light);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        setStatusBarStyle(activity, light);
    }
}
