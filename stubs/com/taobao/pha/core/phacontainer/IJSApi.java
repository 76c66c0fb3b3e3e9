// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IJSApi. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IJSApi {
    default void call(com.taobao.pha.core.tabcontainer.AppContext p0, com.taobao.pha.core.jsengine.IJSEngineInstance p1, String p2, String p3) { }
    default void destroy() { }
}
