// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.basic.proxy.ILogNetworkPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.basic.proxy;

public interface ILogNetworkPoint {
    void onMtopCacheHit(String p0, Object p1, boolean p2);
}
