// Stand-in for the interface com.taobao.avplayer.common.IDWNetworkAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer.common;

public interface IDWNetworkAdapter {

    void sendRequest(com.taobao.avplayer.common.IDWNetworkListener p0, com.taobao.avplayer.model.DWRequest p1);

    void sendRequest(java.lang.Object p0, com.taobao.avplayer.model.DWRequest p1);
}
