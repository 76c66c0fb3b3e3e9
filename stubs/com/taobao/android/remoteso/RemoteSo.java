// Stand-in for the network SDK class com.taobao.android.remoteso.RemoteSo: only the members the app calls; no server is reachable here.
package com.taobao.android.remoteso;

public class RemoteSo {
}
