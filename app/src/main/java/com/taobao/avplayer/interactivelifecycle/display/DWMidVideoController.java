// Stand-in for the class com.taobao.avplayer.interactivelifecycle.display.DWMidVideoController of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.interactivelifecycle.display;

public class DWMidVideoController implements com.taobao.avplayer.common.IDWLifecycleListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWMidVideoController() {
    }

    public DWMidVideoController(com.taobao.avplayer.DWContext p0, com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public void destroy() {
    }

    public void showOrHideInteractive(boolean p0) {
    }

    public void updateFrame() {
    }

    @Override
    public void onLifecycleChanged(com.taobao.avplayer.DWLifecycleType p0) {
    }
}
