// Stand-in for the network SDK class com.taobao.zcache.config.IZCacheUpdate: only the members the app calls; no server is reachable here.
package com.taobao.zcache.config;

public interface IZCacheUpdate {
}
