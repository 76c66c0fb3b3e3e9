// Stand-in for the UT user-tracking SDK class UTPageHitHelper: which page is showing. Pages that
// appear through it or through a UTTracker become the current page; page-change listeners are
// told, and each page keeps a state object.
package com.ut.mini;

import android.app.Activity;
import android.util.Log;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();
    private static final CopyOnWriteArrayList<PageChangeListener> LISTENERS = new CopyOnWriteArrayList<>();

    private final Map<Object, UTPageStateObject> states = new WeakHashMap<>();
    private volatile String currentPageName;
    private volatile Object currentPage;
    private volatile String lastCacheKey;

    public interface PageChangeListener {
        void onPageAppear(Object page);

        void onPageDisAppear(Object page);
    }

    public static class UTPageStateObject {
        public boolean mIsBack;
        public boolean mIsFrame;
        public String mSpmCnt;
        public String mSpmUrl;
        public String mSpmPre;
    }

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public static void addPageChangerListener(PageChangeListener listener) {
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    // The key of the page that appeared last: its class and identity.
    public String getLastCacheKey() {
        return lastCacheKey;
    }

    public synchronized UTPageStateObject getOrNewUTPageStateObject(Object page) {
        if (page == null) {
            return null;
        }
        UTPageStateObject state = states.get(page);
        if (state == null) {
            state = new UTPageStateObject();
            states.put(page, state);
        }
        return state;
    }

    public void pageAppear(Activity activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity);
    }

    public void pageDisAppear(Activity activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    }

    // A destroyed page forgets its state object and stops being the current page.
    public synchronized void pageDestroyed(Object page) {
        if (page == null) {
            return;
        }
        states.remove(page);
        if (currentPage == page) {
            currentPage = null;
        }
    }

    public void updatePageProperties(Map<String, String> properties) {
        Object page = currentPage;
        if (page != null) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, properties);
        }
    }

    // Called by UTTracker when a page appears or disappears.
    void onPageAppear(Object page, String name) {
        currentPage = page;
        currentPageName = name;
        lastCacheKey = page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
        for (PageChangeListener listener : LISTENERS) {
            try {
                listener.onPageAppear(page);
            } catch (RuntimeException e) {
                Log.w("UTPageHitHelper", "page listener failed", e);
            }
        }
    }

    void onPageRenamed(Object page, String name) {
        if (currentPage == page) {
            currentPageName = name;
        }
    }

    void onPageDisAppear(Object page) {
        if (currentPage == page) {
            currentPage = null;
        }
        for (PageChangeListener listener : LISTENERS) {
            try {
                listener.onPageDisAppear(page);
            } catch (RuntimeException e) {
                Log.w("UTPageHitHelper", "page listener failed", e);
            }
        }
    }
}
