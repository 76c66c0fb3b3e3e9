// Stand-in for the interface com.taobao.avplayer.common.IDWActivityListener of the video player SDK (DW player, com.taobao.avplayer): a
// player part that follows its activity's lifecycle and key presses (the app's DWInstance and comprehension controller
// implement it). No SDK is here to call it.
package com.taobao.avplayer.common;

public interface IDWActivityListener {

    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean onKeyDown(int keyCode, android.view.KeyEvent event);
}
