package tracker;

/**
 * Keeps the URL of the image-search result page while it is in front: set on resume, cleared on
 * pause.
 */
public final class PageTracker {
    private static volatile String currentUrl;

    private PageTracker() {
    }

    public static void onPageResume(String url) {
        currentUrl = url;
    }

    public static void onPagePause() {
        currentUrl = null;
    }
}
