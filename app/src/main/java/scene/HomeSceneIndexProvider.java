package scene;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * Which tab (scene) of the home page is shown. The current index is shared by the pager, the tab
 * service and tracking (0 is the recommend tab); the index saved with saveTabIndex is kept in
 * preferences so the next launch can open the same tab.
 */
public final class HomeSceneIndexProvider {
    private static final String PREFS = "home_scene_index";
    private static final String KEY_LAST_TAB = "last_tab_index";

    private static final HomeSceneIndexProvider INSTANCE = new HomeSceneIndexProvider();

    private volatile int currentIndex;
    private volatile int lastTabIndex = -1;

    private HomeSceneIndexProvider() {
    }

    public static HomeSceneIndexProvider getInstance() {
        return INSTANCE;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public int getIndex() {
        return currentIndex;
    }

    public void setIndex(int index) {
        currentIndex = index;
    }

    public int getHomeIndex() {
        return currentIndex;
    }

    public int getTabIndex() {
        return currentIndex;
    }

    public void setTabIndex(int index) {
        currentIndex = index;
    }

    public static HomeSceneIndexProvider instance() {
        return INSTANCE;
    }

    /** 0 for the recommend tab, 1 for any other tab. */
    public int getSceneType() {
        return currentIndex == 0 ? 0 : 1;
    }

    /** Keeps index as the tab to open on the next launch, and makes it the current one. */
    public void saveTabIndex(int index) {
        lastTabIndex = index;
        currentIndex = index;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(KEY_LAST_TAB, index).apply();
        }
    }

    /** The tab saved last (in this run or an earlier one), 0 if none. */
    public int getLastTabIndex() {
        if (lastTabIndex < 0) {
            SharedPreferences prefs = prefs();
            lastTabIndex = prefs == null ? 0 : prefs.getInt(KEY_LAST_TAB, 0);
        }
        return lastTabIndex;
    }

    private static SharedPreferences prefs() {
        Application app = AppUtil.getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
