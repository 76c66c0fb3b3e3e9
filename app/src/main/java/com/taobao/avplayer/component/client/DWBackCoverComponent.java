// Stand-in for the class com.taobao.avplayer.component.client.DWBackCoverComponent of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.component.client;

public class DWBackCoverComponent {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWBackCoverComponent() {
    }

    public DWBackCoverComponent(com.taobao.avplayer.DWContext p0, com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean p1, com.taobao.avplayer.DWVideoScreenType p2) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
    }

    public DWBackCoverComponent(com.taobao.avplayer.DWContext p0, com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean p1, java.lang.Object p2) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
    }

    public void destory() {
    }

    public android.view.View getView() {
        Object v = values.get("View");
        return v instanceof android.view.View ? (android.view.View) v : null;
    }

    public void hideComponentView() {
    }

    public boolean isShowing() {
        Object v = values.get("Showing");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void renderView() {
    }

    public void showComponentView(com.taobao.avplayer.DWVideoScreenType p0) {
    }
}
