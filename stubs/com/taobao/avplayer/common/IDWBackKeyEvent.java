// Stand-in for the interface com.taobao.avplayer.common.IDWBackKeyEvent of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer.common;

public interface IDWBackKeyEvent {

    /** Closes the view that took the back key; a view that has nothing to close keeps this default. */
    default void closeViewEvent(boolean p0) {
    }

    boolean onBackKeyDown(android.view.KeyEvent p0);
}
