// Stand-in for the interface com.taobao.avplayer.common.IDWLifecycleListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer.common;

public interface IDWLifecycleListener {

    default void onError(int p0, com.taobao.avplayer.core.model.DWResponse p1) {
    }

    void onLifecycleChanged(com.taobao.avplayer.DWLifecycleType p0);

    default void processDataSuccess(java.lang.Object p0) {
    }
}
