// Stand-in for the class com.taobao.avplayer.core.component.DWComponent of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.core.component;

public class DWComponent {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public java.lang.Object mDWInstance;

    public DWComponent() {
    }

    public DWComponent(com.taobao.avplayer.DWContext p0, com.taobao.avplayer.core.protocol.DWInteractiveObject p1, com.taobao.avplayer.DWVideoScreenType p2) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
    }

    public void destroy() {
    }

    public com.taobao.avplayer.core.component.DWComponent getComponent(java.lang.Object p0, com.taobao.avplayer.DWVideoScreenType p1, java.lang.Object p2) {
        return null;
    }

    public com.taobao.avplayer.core.component.DWComponent getComponent(java.lang.Object p0, java.lang.Object p1, com.taobao.avplayer.DWVideoScreenType p2) {
        return null;
    }

    public com.taobao.avplayer.core.component.DWComponent getComponent(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {
        return null;
    }

    public com.taobao.avplayer.core.component.DWComponent getDWComponentInstance() {
        Object v = values.get("DWComponentInstance");
        return v instanceof com.taobao.avplayer.core.component.DWComponent ? (com.taobao.avplayer.core.component.DWComponent) v : null;
    }

    public void hide(boolean p0) {
    }

    public void hideComponentView() {
    }

    public void init() {
    }

    public void initView() {
    }

    public boolean isHandleForceShowOrHideForView() {
        Object v = values.get("HandleForceShowOrHideForView");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void refreshComponent(java.lang.String p0) {
    }

    public void renderView() {
    }

    public boolean screenType() {
        return false;
    }

    public void show(boolean p0, java.lang.Object p1) {
    }

    public void showComponentView(com.taobao.avplayer.DWVideoScreenType p0) {
    }
}
