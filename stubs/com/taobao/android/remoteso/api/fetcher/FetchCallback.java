// Stand-in for the network SDK class com.taobao.android.remoteso.api.fetcher.FetchCallback: only the members the app calls; no server is reachable here.
package com.taobao.android.remoteso.api.fetcher;

public interface FetchCallback {
}
