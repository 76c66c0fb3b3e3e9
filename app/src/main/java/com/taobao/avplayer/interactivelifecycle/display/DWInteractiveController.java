// Stand-in for the class com.taobao.avplayer.interactivelifecycle.display.DWInteractiveController of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.interactivelifecycle.display;

public class DWInteractiveController {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWInteractiveController() {
    }

    public DWInteractiveController(com.taobao.avplayer.DWContext p0, com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public java.lang.Class<? extends com.taobao.avplayer.core.component.DWComponent> getComponentClass(com.taobao.avplayer.core.protocol.DWInteractiveObject p0) {
        return null;
    }

    public void render() {
    }

    public java.lang.String type() {
        return null;
    }
}
