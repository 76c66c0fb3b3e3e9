package guide;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.ApplicationHolder;

/**
 * Whether the recommendation ("guess") guide has been shown: once marked, it is kept in the app's
 * preferences, and the guide may be shown only while it has not been.
 */
public final class GuideStateManager {
    private static final String PREFS = "guess_guide";
    private static final String KEY_SHOWN = "guide_shown";
    private static final GuideStateManager INSTANCE = new GuideStateManager();

    private volatile boolean shown;

    private GuideStateManager() {
    }

    public static GuideStateManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        Application app = ApplicationHolder.getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasShown() {
        if (shown) {
            return true;
        }
        SharedPreferences p = prefs();
        return p != null && p.getBoolean(KEY_SHOWN, false);
    }

    public boolean canShowGuide() {
        return !hasShown();
    }

    public void markGuideShown() {
        shown = true;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(KEY_SHOWN, true).apply();
        }
    }
}
