// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.AssetsHandler. The engine itself is not here.
package com.taobao.pha.core;

public class AssetsHandler {
    public com.taobao.pha.core.ui.view.IWebResourceResponse getAssetResponse(String p0) { return null; }
    public String getBridgeJSContent() { return null; }
}
