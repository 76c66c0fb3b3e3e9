package sceneconfig;

import com.alibaba.wireless.jarvan4.cache.abtest.od.ODCacheABConfig;
import com.taobao.orange.OrangeConfig;

/**
 * The cache config of a scene, by scene name, with the same values as the scene cache's handlers:
 * search detail ("searchOD") always caches 20 entries, static detail ("staticOD") caches 10 when
 * its experiment allows, the new detail page ("newD") caches 50 when remote config turns it on, and
 * any other scene does not cache.
 */
public final class SceneConfigFactory {
    private static final int DEFAULT_CACHE_SIZE = 50;

    private SceneConfigFactory() {
    }

    public static SceneConfig create(String sceneName) {
        if ("searchOD".equals(sceneName)) {
            return new SceneConfig(true, 20);
        }
        if ("staticOD".equals(sceneName)) {
            return new SceneConfig(ODCacheABConfig.isEnableCache(), 10);
        }
        if ("newD".equals(sceneName)) {
            boolean enabled = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("android_scene_cache_config", "newDetailEnable", "false"));
            return new SceneConfig(enabled, DEFAULT_CACHE_SIZE);
        }
        return new SceneConfig(false, DEFAULT_CACHE_SIZE);
    }
}
