// Stand-in for the interface com.taobao.avplayer.core.IDWInteractive of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer.core;

public interface IDWInteractive {

    /** The interactive type the implementation handles, as the interactive data names it. */
    String type();
}
