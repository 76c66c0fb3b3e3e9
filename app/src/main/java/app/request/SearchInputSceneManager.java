package app.request;

import java.util.ArrayList;

/**
 * The scenes (tabs) of the search input page and the one now selected. The input page rebuilds
 * the list when its tabs change and sets the current scene after it.
 */
public final class SearchInputSceneManager {
    /** The selected scene; null while the list is being rebuilt. */
    public SearchSceneParams currentScene;
    public final ArrayList<SearchSceneParams> scenes = new ArrayList<>();
}
