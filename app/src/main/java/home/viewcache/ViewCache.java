/*
 * Process-wide singleton that maps integer page ids to Views. getView returns null for an unknown
 * id, and removeView ignores one.
 */
package home.viewcache;

import android.view.View;

import java.util.HashMap;

/**
 * ViewCache
 * 按 id 缓存的 View
 */

public final class ViewCache {
    /**
     * The class has no put method, so entries are added by writing to this public map directly.
     */
    public final HashMap<Integer, View> views = new HashMap<>();

    public static ViewCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final View getView(int pageId) {
        return views.get(pageId);
    }

    public final void removeView(int pageId) {
        views.remove(pageId);
    }

    public static final class InstanceHolder {
        public static final ViewCache INSTANCE = new ViewCache();
    }
}
