// Stand-in for the class com.taobao.avplayer.component.DWComponent of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.component;

public class DWComponent extends android.widget.FrameLayout {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWComponent(android.content.Context p0) {
        super(p0);
    }

    public void attachToParent(android.widget.FrameLayout p0, android.widget.FrameLayout.LayoutParams p1) {
    }

    public android.view.View getView() {
        Object v = values.get("View");
        return v instanceof android.view.View ? (android.view.View) v : null;
    }

    public void hide(boolean p0) {
    }

    public void renderView() {
    }

    public void show(boolean p0, java.lang.Object p1) {
    }
}
