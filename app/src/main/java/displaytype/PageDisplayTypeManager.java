package displaytype;

import java.util.concurrent.ConcurrentHashMap;

/**
 * How each search result page shows its offers (list or grid, as the layout switch of the page
 * chose), kept per page key so that a new request of the page keeps the layout. A page without a
 * choice has none (null): the server's default layout.
 */
public final class PageDisplayTypeManager {
    private static final PageDisplayTypeManager INSTANCE = new PageDisplayTypeManager();

    private final ConcurrentHashMap<String, String> types = new ConcurrentHashMap<>();

    private PageDisplayTypeManager() {
    }

    public static PageDisplayTypeManager getInstance() {
        return INSTANCE;
    }

    public String getDisplayType(String pageKey) {
        return pageKey == null ? null : types.get(pageKey);
    }

    /** Null or empty type clears the page's choice. */
    public void setDisplayType(String pageKey, String displayType) {
        if (pageKey == null) {
            return;
        }
        if (displayType == null || displayType.isEmpty()) {
            types.remove(pageKey);
        } else {
            types.put(pageKey, displayType);
        }
    }

    public void clear(String pageKey) {
        if (pageKey != null) {
            types.remove(pageKey);
        }
    }
}
