// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.jsbridge.IJSWebViewContext. The engine itself is not here.
package com.taobao.pha.core.jsbridge;

public interface IJSWebViewContext {
    void onDestroy();
}
