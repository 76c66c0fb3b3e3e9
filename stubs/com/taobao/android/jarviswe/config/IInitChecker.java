// Stand-in for the outside interface IInitChecker (com.taobao.android.jarviswe.config, not served): the Jarvis engine's start-up checks, which JarvisInitChecker implements.
package com.taobao.android.jarviswe.config;

public interface IInitChecker {
    boolean isDeviceSupport();

    boolean isConfigEnable();

    boolean isInBlackList();

    boolean isInitJarvis();

    boolean isDebug();
}
