// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.ui.view.IWebResourceRequest. The engine itself is not here.
package com.taobao.pha.core.ui.view;

public class IWebResourceRequest {
    public java.util.Map<String, String> getRequestHeaders() { return null; }
    public String getMethod() { return null; }
    public boolean hasGesture() { return false; }
    public boolean isForMainFrame() { return false; }
    public android.net.Uri getUrl() { return null; }
    public boolean isRedirect() { return false; }
}
