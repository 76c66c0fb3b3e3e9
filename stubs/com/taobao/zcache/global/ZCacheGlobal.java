// Stand-in for the network SDK class com.taobao.zcache.global.ZCacheGlobal: only the members the app calls; no server is reachable here.
package com.taobao.zcache.global;

public class ZCacheGlobal {
}
