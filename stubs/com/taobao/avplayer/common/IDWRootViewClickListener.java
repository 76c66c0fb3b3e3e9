// Stand-in for the interface com.taobao.avplayer.common.IDWRootViewClickListener of the video player SDK (DW player, com.taobao.avplayer):
// told of a tap on the player's root view; true means the tap was handled. No SDK is here to call it.
package com.taobao.avplayer.common;

public interface IDWRootViewClickListener {

    boolean hook();
}
