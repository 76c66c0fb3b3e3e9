// Stand-in for the network SDK class com.taobao.android.remoteso.api.loader.LoadResult: only the members the app calls; no server is reachable here.
package com.taobao.android.remoteso.api.loader;

public class LoadResult {
}
