// Stand-in for the interface com.taobao.avplayer.common.IDWTelecomAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer.common;

public interface IDWTelecomAdapter {

    void checkFreeDataFlow(java.lang.String p0, com.taobao.avplayer.common.IDWTelecomCallback p1);

    void checkFreeDataFlow(java.lang.String p0, com.taobao.avplayer.common.IDWTelecomCallback p1, java.lang.Object p2);
}
