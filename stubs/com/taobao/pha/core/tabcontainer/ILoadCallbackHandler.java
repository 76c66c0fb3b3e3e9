// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.tabcontainer.ILoadCallbackHandler. The engine itself is not here.
package com.taobao.pha.core.tabcontainer;

public interface ILoadCallbackHandler {
    void onLoadCallback(int p0, long p1);
}
