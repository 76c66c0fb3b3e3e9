// Stand-in for the interface com.taobao.avplayer.common.IDWNetworkListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer.common;

public interface IDWNetworkListener {

    void onCreate();

    void onDestroy();

    void onError(com.taobao.avplayer.core.model.DWResponse p0);

    void onError(int p0, java.lang.Object p1, com.taobao.avplayer.model.DWResponse p2);

    boolean onKeyDown(int p0, android.view.KeyEvent p1);

    void onPause();

    void onResume();

    void onStop();

    void onSuccess(com.taobao.avplayer.core.model.DWResponse p0);

    void onSuccess(int p0, java.lang.Object p1, com.taobao.avplayer.model.DWResponse p2);
}
