// Stand-in for the interface com.taobao.avplayer.common.IDWMessageListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer.common;

public interface IDWMessageListener {

    void onMSGReceived(java.lang.String p0, com.taobao.avplayer.core.model.DWPowerMessageObj p1);
}
