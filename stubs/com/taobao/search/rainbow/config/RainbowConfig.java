// Stand-in for the UI SDK class RainbowConfig: only what the app calls.
package com.taobao.search.rainbow.config;

public class RainbowConfig {
    public static Object getInstance() { return null; }
}
