// Stand-in for the interface com.taobao.avplayer.common.IDWNetworkAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it. The tree holds two generations of its adapters: the older sends a
// model DWRequest, the current one a core DWRequest and answers whether the request was started; each adapter overrides the form
// it uses, the others send nothing.
package com.taobao.avplayer.common;

public interface IDWNetworkAdapter {

    default void sendRequest(com.taobao.avplayer.common.IDWNetworkListener p0, com.taobao.avplayer.model.DWRequest p1) {
    }

    default void sendRequest(java.lang.Object p0, com.taobao.avplayer.model.DWRequest p1) {
    }

    default boolean sendRequest(com.taobao.avplayer.common.IDWNetworkListener p0, com.taobao.avplayer.core.model.DWRequest p1) {
        return false;
    }
}
