package guide;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.ApplicationHolder;

/**
 * Whether the favourites' tag guide has been shown: once it is, it is kept in the app's
 * preferences and the guide is not offered again. Before the application is known, nothing is
 * kept and the guide counts as not shown.
 */
public final class GuideManager {
    private static final String PREFS = "fav_guide";
    private static final String KEY_SHOWN = "tag_guide_shown";
    private static final GuideManager INSTANCE = new GuideManager();

    private volatile boolean shown;

    private GuideManager() {
    }

    public static GuideManager getInstance() {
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

    public void onGuideShown() {
        shown = true;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(KEY_SHOWN, true).apply();
        }
    }
}
