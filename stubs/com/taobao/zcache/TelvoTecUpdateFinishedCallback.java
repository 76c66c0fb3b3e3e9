// Stand-in for the network SDK class com.taobao.zcache.TelvoTecUpdateFinishedCallback: only the members the app calls; no server is reachable here.
package com.taobao.zcache;

public interface TelvoTecUpdateFinishedCallback {
}
