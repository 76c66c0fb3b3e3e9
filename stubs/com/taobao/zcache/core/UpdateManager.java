// Stand-in for the network SDK class com.taobao.zcache.core.UpdateManager: only the members the app calls; no server is reachable here.
package com.taobao.zcache.core;

public class UpdateManager {
}
