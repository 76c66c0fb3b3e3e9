package appcontext;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.wireless.util.AppUtil;

import app.request.SearchSceneParams;

/**
 * Two things the app keeps for the whole process under this name:
 * <ul>
 *   <li>for the video player, the application (its lifecycle callbacks, navigation) and whether
 *   its debug log is on (a debuggable build);</li>
 *   <li>for the search input page, the scene being searched in: its page names, URLs and the
 *   tracking arguments that every click and exposure carries. The page sets it with
 *   {@link #setScene} when a scene is chosen; the fragments and views of the page read it.</li>
 * </ul>
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    /** The application; taken when this class loads, the app being started by then. */
    public static Application application = AppUtil.getApplication();

    /** The current search scene, as the input page's parts name it. */
    public volatile SearchSceneParams sceneParams;
    public volatile SearchSceneParams currentSearchParams;
    public volatile SearchSceneParams searchParams;
    public volatile SearchSceneParams baseSceneParams;
    /** The scene whose tracking arguments are sent with navigation from the page. */
    public volatile SearchSceneParams pageTracker;
    /** Timing of the input page opened now: when it opened and the request id of its hot keywords. */
    public volatile SearchTiming executeTime;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /** Makes the scene current for every part of the search input page; null clears it. */
    public void setScene(SearchSceneParams scene) {
        sceneParams = scene;
        currentSearchParams = scene;
        searchParams = scene;
        baseSceneParams = scene;
        pageTracker = scene;
    }

    /** Starts the timing of an input page opened now. */
    public SearchTiming startTiming() {
        SearchTiming timing = new SearchTiming(System.currentTimeMillis());
        executeTime = timing;
        return timing;
    }

    public SearchSceneParams getScene() {
        return sceneParams;
    }

    /** The video player logs its debug output only in a debuggable build. */
    public static boolean isLogEnabled() {
        Application app = application;
        if (app == null) {
            app = AppUtil.getApplication();
            application = app;
        }
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** When an input page opened, and the request id of the hot keywords it showed. */
    public static final class SearchTiming {
        public final long startTime;
        private volatile String hotKeywordsRequestId;

        public SearchTiming(long startTime) {
            this.startTime = startTime;
        }

        public String getHotKeywordsRequestId() {
            return hotKeywordsRequestId;
        }

        public void setHotKeywordsRequestId(String requestId) {
            this.hotKeywordsRequestId = requestId;
        }
    }
}
