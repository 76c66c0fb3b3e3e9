// Stand-in for the interface com.taobao.avplayer.playercontrol.hiv.IHivEventAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it. The full-screen and weex layer members do nothing for an
// adapter that has no such layers (the app's HivTBEventAdapter handles add-to-cart and URLs only).
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.playercontrol.hiv;

public interface IHivEventAdapter {

    void addCart(com.taobao.avplayer.DWContext p0, java.util.Map<java.lang.String, java.lang.String> p1, com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData p2);

    default void closeFullScreenLayer(java.lang.Object p0) {
    }

    default void closeWXViewLayer(java.lang.Object p0) {
    }

    void openUrl(java.lang.String p0, java.util.Map<java.lang.String, java.lang.Boolean> p1);

    default void openViewOnFullScreenLayer(java.lang.Object p0, java.util.Map p1) {
    }

    default void openWXViewLayer(java.lang.Object p0, java.util.Map p1) {
    }
}
