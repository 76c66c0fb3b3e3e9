// Stand-in for the UI SDK class RainbowConfig: only what the app calls. No config server is
// here, so loadConfig loads nothing.
package com.taobao.search.rainbow.config;

public class RainbowConfig {
    private static final RainbowConfig sInstance = new RainbowConfig();

    public static RainbowConfig getInstance() { return sInstance; }

    public void loadConfig(android.app.Application app, boolean disableServer) { }
}
