package sceneconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SceneConfig of each scene, by scene name; a later register replaces an earlier one. */
public final class SceneConfigRegistry {
    private static final SceneConfigRegistry INSTANCE = new SceneConfigRegistry();

    private final Map<String, SceneConfig> configs = new ConcurrentHashMap<String, SceneConfig>();

    private SceneConfigRegistry() {
    }

    public static SceneConfigRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String sceneName, SceneConfig config) {
        if (sceneName == null) {
            return;
        }
        if (config == null) {
            configs.remove(sceneName);
        } else {
            configs.put(sceneName, config);
        }
    }

    /** The scene's config, or null if none was registered. */
    public SceneConfig get(String sceneName) {
        return sceneName == null ? null : configs.get(sceneName);
    }
}
