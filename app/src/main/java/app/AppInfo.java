package app;

import com.taobao.monitor.impl.data.GlobalStats;

/**
 * Facts about this install of the app, as recorded by the launch monitor.
 */
public final class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /**
     * "true" when this is the first launch after the app was installed, else "false".
     */
    public String getFirstInstallFlag() {
        return String.valueOf(GlobalStats.isFirstInstall);
    }
}
