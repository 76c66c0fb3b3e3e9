// Stand-in for the interface com.taobao.avplayer.playercontrol.hiv.IHivEventAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.playercontrol.hiv;

public interface IHivEventAdapter {

    void addCart(com.taobao.avplayer.DWContext p0, java.util.Map<java.lang.String, java.lang.String> p1, com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData p2);

    void closeFullScreenLayer(java.lang.Object p0);

    void closeWXViewLayer(java.lang.Object p0);

    void openUrl(java.lang.String p0, java.util.Map<java.lang.String, java.lang.Boolean> p1);

    void openViewOnFullScreenLayer(java.lang.Object p0, java.util.Map p1);

    void openWXViewLayer(java.lang.Object p0, java.util.Map p1);
}
