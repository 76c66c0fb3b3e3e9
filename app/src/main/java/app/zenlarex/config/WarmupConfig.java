/*
 * Holds one process-wide set of resource warmup settings, which WvConfigListener writes and
 * WarmupEventCallback reads.
 */
package app.zenlarex.config;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 静态资源自动预热配置
 */
public final class WarmupConfig {

    /**
     * Holder idiom: the instance is created the first time SingletonHolder is touched.
     */
    public static final class SingletonHolder {
        public static final WarmupConfig instance = new WarmupConfig();
    }

    /**
     * 静态资源自动预热模式，默认normal
     */
    public String resWarmupMode = "normal";
    /**
     * 资源预热配置
     */
    @Nullable
    public ArrayList resources;
}
