// Stand-in for the interface com.taobao.avplayer.IDWConfigAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer;

// A DW config adapter serves as the player's ConfigAdapter too (DWContext.mConfigAdapter holds one).
public interface IDWConfigAdapter extends com.taobao.adapter.ConfigAdapter {

    boolean useVideoCache();
}
