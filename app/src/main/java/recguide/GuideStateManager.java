package recguide;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.ApplicationHolder;

/**
 * The first-time guide of the active recommendation panel: how often the panel has been shown with it,
 * kept in the app's preferences. The guide is over once the panel has been shown before (it teaches on
 * the first show only), and closed once the user has closed the panel's guide for good.
 */
public final class GuideStateManager {
    private static final String PREFS = "active_rec_guide";
    private static final String KEY_SHOW_COUNT = "show_count";
    private static final String KEY_CLOSED = "closed";
    private static final GuideStateManager INSTANCE = new GuideStateManager();

    private GuideStateManager() {
    }

    public static GuideStateManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        Application app = ApplicationHolder.getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isClosed() {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean(KEY_CLOSED, false);
    }

    /** Counts one more show of the panel. */
    public void recordShow() {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(KEY_SHOW_COUNT, p.getInt(KEY_SHOW_COUNT, 0) + 1).apply();
        }
    }

    /** True once the panel has been shown more than once: the guide belonged to the first show. */
    public boolean isGuideFinished() {
        SharedPreferences p = prefs();
        return p != null && p.getInt(KEY_SHOW_COUNT, 0) > 1;
    }
}
