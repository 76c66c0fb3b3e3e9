// Stand-in for the network SDK class com.taobao.downloader.adapter.CloundConfigAdapterImpl: only the members the app calls; no server is reachable here.
// The downloader's cloud switches come from a config server that is not here, so every key reads as unset (the empty string).
package com.taobao.downloader.adapter;

public class CloundConfigAdapterImpl {
    public String getConfig(String key) {
        return "";
    }
}
