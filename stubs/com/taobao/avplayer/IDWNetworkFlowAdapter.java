// Stand-in for the interface com.taobao.avplayer.IDWNetworkFlowAdapter of the video player SDK (DW player, com.taobao.avplayer):
// the adapter a player instance reports its network traffic to; the app only passes one on.
package com.taobao.avplayer;

public interface IDWNetworkFlowAdapter {
}
