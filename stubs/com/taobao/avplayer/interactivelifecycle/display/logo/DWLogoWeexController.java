// Stand-in for the class com.taobao.avplayer.interactivelifecycle.display.logo.DWLogoWeexController of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.display.logo;

public class DWLogoWeexController {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWLogoWeexController() {
    }

    public void close() {
    }
}
