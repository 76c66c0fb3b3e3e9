package scene;

import app.request.SearchInputSceneManager;
import app.request.SearchSceneParams;

/**
 * Holds, for the whole process, the scenes of the search input page: the scene manager (the tabs'
 * scenes and the current one) and the scene params the page is showing.
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private static final SearchInputSceneManager SCENE_MANAGER = new SearchInputSceneManager();

    /** The scene params of the input page now shown; null before one is shown. */
    public volatile SearchSceneParams sceneParams;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static SearchInputSceneManager getSceneManager() {
        return SCENE_MANAGER;
    }
}
