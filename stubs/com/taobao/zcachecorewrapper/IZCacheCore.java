// Stand-in for the network SDK class com.taobao.zcachecorewrapper.IZCacheCore: only the members the app calls; no server is reachable here.
package com.taobao.zcachecorewrapper;

public interface IZCacheCore {
}
