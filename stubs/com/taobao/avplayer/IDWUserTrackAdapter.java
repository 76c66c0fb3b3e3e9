// Stand-in for the interface com.taobao.avplayer.IDWUserTrackAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer;

public interface IDWUserTrackAdapter {

    default java.lang.Object commit(java.lang.String p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3, java.util.Map p4) {
        return null;
    }

    default java.lang.Object commit(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.util.Map p3, java.lang.Object p4) {
        return null;
    }

    // As the app's DWUserTrackAdapter implements it: page, type, name, UT params, extend params.
    void commit(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.util.Map<java.lang.String, java.lang.String> p3, java.util.Map<java.lang.String, java.lang.String> p4);
}
