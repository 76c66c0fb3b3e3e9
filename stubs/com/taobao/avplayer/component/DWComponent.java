// Stand-in for the class com.taobao.avplayer.component.DWComponent of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.component;

public class DWComponent extends android.widget.FrameLayout {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWComponent(android.content.Context p0) {
        super(p0);
    }

    /** Adds the component's view (else the component itself) to the parent, off any earlier parent first. */
    public void attachToParent(android.view.ViewGroup p0, android.view.ViewGroup.LayoutParams p1) {
        android.view.View view = getView() != null ? getView() : this;
        if (p0 == null || view.getParent() == p0) {
            return;
        }
        detachFromParent();
        p0.addView(view, p1);
    }

    /** Removes the component's view (else the component itself) from its parent. */
    public void detachFromParent() {
        android.view.View view = getView() != null ? getView() : this;
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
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
