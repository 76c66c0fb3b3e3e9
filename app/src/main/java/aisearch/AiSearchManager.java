package aisearch;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the search pages that use AI search (registered on create, unregistered on destroy) and whether
 * the app is in the foreground; the application reports the move to the background and back.
 */
public class AiSearchManager {
    private static final AiSearchManager INSTANCE = new AiSearchManager();

    private final List<Activity> pages = new ArrayList<>();
    private volatile boolean foreground = true;

    public static AiSearchManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity page) {
        if (page != null && !pages.contains(page)) {
            pages.add(page);
        }
    }

    public synchronized void unregister(Activity page) {
        pages.remove(page);
    }

    public void onBackground() {
        foreground = false;
    }

    public void onForeground() {
        foreground = true;
    }
}
