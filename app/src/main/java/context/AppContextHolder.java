package context;

import app.request.SearchSceneParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the search input page: the scenes its tabs offer and the one now shown.
 */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    /** The scene now shown; null before one is chosen. */
    public volatile SearchSceneParams currentScene;

    /** The scenes of the page, in tab order. */
    public volatile List<SearchSceneParams> sceneList = new ArrayList<SearchSceneParams>();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }
}
