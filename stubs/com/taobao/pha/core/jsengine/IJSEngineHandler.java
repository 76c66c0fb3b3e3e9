// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.jsengine.IJSEngineHandler. The engine itself is not here.
package com.taobao.pha.core.jsengine;

public interface IJSEngineHandler {
    void reportJSError(String p0, String p1);
}
