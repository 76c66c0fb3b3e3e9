package monitor;

import android.os.SystemClock;

/**
 * Keeps which page was created last and when (uptime ms), for the pages that report their
 * creation.
 */
public final class PageMonitor {
    private static final PageMonitor INSTANCE = new PageMonitor();

    private volatile String lastPage;
    private volatile long lastCreatedAt;

    private PageMonitor() {
    }

    public static PageMonitor getInstance() {
        return INSTANCE;
    }

    public void onPageCreated(String pageName) {
        lastPage = pageName;
        lastCreatedAt = SystemClock.uptimeMillis();
    }
}
