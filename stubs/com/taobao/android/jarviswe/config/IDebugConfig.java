// Stand-in for the outside interface IDebugConfig (com.taobao.android.jarviswe.config, not served): the Jarvis engine's debug settings: the members that the app calls.
package com.taobao.android.jarviswe.config;

public interface IDebugConfig {
    boolean isDebug();

    void setIsDebug(boolean isDebug);

    void setLogServerUrl(String url);
}
