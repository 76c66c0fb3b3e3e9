package com.alibaba.wireless.microsupply.flutter;

/**
 * The app's Flutter settings, one shared instance. Its config names the splash drawable that
 * Flutter pages show while they start (-1: none) and how long the splash fades out, in ms.
 */
public class CustomAliFlutter {
    private static final CustomAliFlutter sInstance = new CustomAliFlutter();

    private final Config config = new Config();

    public static CustomAliFlutter getInstance() {
        return sInstance;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public int splashDrawableId = -1;
        public long splashDuration = 500;
    }
}
