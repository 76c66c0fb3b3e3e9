package app.login.core;

import android.text.TextUtils;

/**
 * Where a sign-in started from: the behaviour tracker tells it each page the user leaves (by its
 * unified scene name), and the login pages read the last one as the login's source. Before any
 * page has been left the source is "default".
 */
public final class DeviceInfoProvider {
    public static final String DEFAULT_SOURCE = "default";
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    private volatile String lastLeftPage;

    private DeviceInfoProvider() {
    }

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    /** The page (scene name) the user has just left; an empty name is not kept. */
    public void recordPageLeave(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            lastLeftPage = pageName;
        }
    }

    /** The last page left, or "default". */
    public String getDefaultSource() {
        String page = lastLeftPage;
        return TextUtils.isEmpty(page) ? DEFAULT_SOURCE : page;
    }

    public String getSource() {
        return getDefaultSource();
    }

    public String getLoginSource() {
        return getDefaultSource();
    }
}
