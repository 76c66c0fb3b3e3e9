// Stand-in for the class com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.interactivelifecycle.display;

public class DWInteractiveView {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWInteractiveView() {
    }

    public DWInteractiveView(com.taobao.avplayer.DWContext p0) {
        values.put("arg0", p0);
    }

    public void addView2Outside(android.view.View p0, android.widget.FrameLayout.LayoutParams p1) {
    }

    public android.view.View getView() {
        Object v = values.get("View");
        return v instanceof android.view.View ? (android.view.View) v : null;
    }

    public void removeViewFromOutside(android.view.View p0) {
    }
}
