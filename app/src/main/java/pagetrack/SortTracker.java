package pagetrack;

/** The intent extra under which a search page passes its page life id to the page it opens. */
public final class SortTracker {
    public static final String PAGE_LIFECYCLE_ID_KEY = "pageLifecycleId";

    private SortTracker() {
    }

    public static String getPageLifecycleIdKey() {
        return PAGE_LIFECYCLE_ID_KEY;
    }
}
