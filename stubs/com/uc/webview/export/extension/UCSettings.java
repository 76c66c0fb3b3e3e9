// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.UCSettings: the UC-only settings of one web view.
// The UC engine is not here; the values set are kept for whoever reads them.
package com.uc.webview.export.extension;

public class UCSettings {
    private boolean enableUCProxy;
    private boolean forceUCProxy;
    private int ucCookieType;
    private boolean enableFastScroller = true;

    public void setEnableUCProxy(boolean enable) { enableUCProxy = enable; }
    public boolean getEnableUCProxy() { return enableUCProxy; }
    public void setForceUCProxy(boolean force) { forceUCProxy = force; }
    public boolean getForceUCProxy() { return forceUCProxy; }
    public void setUCCookieType(int type) { ucCookieType = type; }
    public int getUCCookieType() { return ucCookieType; }
    public void setEnableFastScroller(boolean enable) { enableFastScroller = enable; }
    public boolean getEnableFastScroller() { return enableFastScroller; }
}
