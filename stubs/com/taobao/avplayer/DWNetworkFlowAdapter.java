// Stand-in for the class com.taobao.avplayer.DWNetworkFlowAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app only creates it as the default network-flow adapter; nothing here counts traffic.
package com.taobao.avplayer;

public class DWNetworkFlowAdapter implements IDWNetworkFlowAdapter {

    public DWNetworkFlowAdapter() {
    }
}
