// Stand-in for the class com.taobao.taolive.sdk.message.TLiveAppMonitor of the live-room SDK (com.taobao.taolive): the message SDK's app-monitor adapter.
// The app only creates it and hands it to TLiveAdapter; no SDK is here to call it.
package com.taobao.taolive.sdk.message;

public class TLiveAppMonitor {
    public TLiveAppMonitor() {
    }
}
