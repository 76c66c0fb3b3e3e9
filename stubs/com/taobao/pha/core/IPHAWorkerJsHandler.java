// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.IPHAWorkerJsHandler. The engine itself is not here.
package com.taobao.pha.core;

public interface IPHAWorkerJsHandler {
    String getWorkerJs(String p0);
}
