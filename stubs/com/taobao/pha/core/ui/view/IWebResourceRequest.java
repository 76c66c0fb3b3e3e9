// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.ui.view.IWebResourceRequest. The engine itself is not here.
package com.taobao.pha.core.ui.view;

public class IWebResourceRequest {
    public java.util.Map getRequestHeaders() { return null; }
    public android.net.Uri getUrl() { return null; }
    public boolean isForMainFrame() { return false; }
    public boolean isRedirect() { return false; }
    public boolean hasGesture() { return false; }
    public String getMethod() { return null; }
}
