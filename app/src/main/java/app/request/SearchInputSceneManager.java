package app.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes (tabs) of the search input page and the one now selected. The input page rebuilds
 * the list when its tabs change and sets the current scene after it.
 */
public final class SearchInputSceneManager {
    /** The selected scene; null while the list is being rebuilt. */
    public SearchSceneParams currentScene;
    public List<SearchSceneParams> scenes = new ArrayList<>();

    public SearchSceneParams getCurrentScene() {
        return currentScene;
    }

    public void setCurrentScene(SearchSceneParams currentScene) {
        this.currentScene = currentScene;
    }

    public List<SearchSceneParams> getScenes() {
        return scenes;
    }

    public void setScenes(List<SearchSceneParams> scenes) {
        this.scenes = scenes;
    }

    public void addScene(SearchSceneParams scene) {
        scenes.add(scene);
    }

    /**
     * Clears the list in place, so a list obtained from getScenes() is emptied too.
     */
    public void reset() {
        currentScene = null;
        scenes.clear();
    }
}
