// Stand-in for the class com.taobao.avplayer.component.client.DWGoodsListComponent of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.component.client;

public class DWGoodsListComponent {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWGoodsListComponent() {
    }

    public DWGoodsListComponent(com.taobao.avplayer.DWContext p0, java.util.ArrayList p1, boolean p2, boolean p3, com.taobao.avplayer.DWVideoScreenType p4, java.lang.Object p5) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
        values.put("arg3", p3);
        values.put("arg4", p4);
        values.put("arg5", p5);
    }

    public DWGoodsListComponent(com.taobao.avplayer.DWContext p0, java.util.ArrayList p1, boolean p2, boolean p3, java.lang.Object p4, java.lang.Object p5) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
        values.put("arg3", p3);
        values.put("arg4", p4);
        values.put("arg5", p5);
    }

    public void destroy() {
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

    public void setGoodsListCallback(java.lang.Object p0) {
        values.put("GoodsListCallback", p0);
    }

    public void showComponentView(java.lang.Object p0) {
    }
}
