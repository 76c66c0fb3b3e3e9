package sceneconfig;

/** How a scene caches: whether it does, and how many entries it keeps. */
public class SceneConfig {
    private final boolean cacheEnabled;
    private final int cacheSize;

    public SceneConfig(boolean cacheEnabled, int cacheSize) {
        this.cacheEnabled = cacheEnabled;
        this.cacheSize = Math.max(1, cacheSize);
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public int getCacheSize() {
        return cacheSize;
    }
}
