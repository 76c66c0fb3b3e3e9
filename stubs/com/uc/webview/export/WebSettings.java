// Stand-in for the UC WebView SDK class com.uc.webview.export.WebSettings. The UC engine is not here; the UC web view's settings
// are the system web view's own: each call goes to the android.webkit.WebSettings of the view they belong to.
package com.uc.webview.export;

public class WebSettings extends android.webkit.WebSettings {
    private final android.webkit.WebSettings base;

    WebSettings(android.webkit.WebSettings base) {
        this.base = base;
    }

    @Deprecated
    @Override public boolean enableSmoothTransition() { return base.enableSmoothTransition(); }
    @Override public boolean getAcceptThirdPartyCookies() { return base.getAcceptThirdPartyCookies(); }
    @Override public boolean getAllowContentAccess() { return base.getAllowContentAccess(); }
    @Override public boolean getAllowFileAccess() { return base.getAllowFileAccess(); }
    @Override public boolean getAllowFileAccessFromFileURLs() { return base.getAllowFileAccessFromFileURLs(); }
    @Override public boolean getAllowUniversalAccessFromFileURLs() { return base.getAllowUniversalAccessFromFileURLs(); }
    @Override public boolean getBlockNetworkImage() { return base.getBlockNetworkImage(); }
    @Override public boolean getBlockNetworkLoads() { return base.getBlockNetworkLoads(); }
    @Override public boolean getBuiltInZoomControls() { return base.getBuiltInZoomControls(); }
    @Override public int getCacheMode() { return base.getCacheMode(); }
    @Override public java.lang.String getCursiveFontFamily() { return base.getCursiveFontFamily(); }
    @Deprecated
    @Override public boolean getDatabaseEnabled() { return base.getDatabaseEnabled(); }
    @Deprecated
    @Override public java.lang.String getDatabasePath() { return base.getDatabasePath(); }
    @Override public int getDefaultFixedFontSize() { return base.getDefaultFixedFontSize(); }
    @Override public int getDefaultFontSize() { return base.getDefaultFontSize(); }
    @Override public java.lang.String getDefaultTextEncodingName() { return base.getDefaultTextEncodingName(); }
    @Deprecated
    @Override public android.webkit.WebSettings.ZoomDensity getDefaultZoom() { return base.getDefaultZoom(); }
    @Override public int getDisabledActionModeMenuItems() { return base.getDisabledActionModeMenuItems(); }
    @Override public boolean getDisplayZoomControls() { return base.getDisplayZoomControls(); }
    @Override public boolean getDomStorageEnabled() { return base.getDomStorageEnabled(); }
    @Override public java.lang.String getFantasyFontFamily() { return base.getFantasyFontFamily(); }
    @Override public java.lang.String getFixedFontFamily() { return base.getFixedFontFamily(); }
    @Override public boolean getJavaScriptCanOpenWindowsAutomatically() { return base.getJavaScriptCanOpenWindowsAutomatically(); }
    @Override public boolean getJavaScriptEnabled() { return base.getJavaScriptEnabled(); }
    @Override public android.webkit.WebSettings.LayoutAlgorithm getLayoutAlgorithm() { return base.getLayoutAlgorithm(); }
    @Deprecated
    @Override public boolean getLightTouchEnabled() { return base.getLightTouchEnabled(); }
    @Override public boolean getLoadWithOverviewMode() { return base.getLoadWithOverviewMode(); }
    @Override public boolean getLoadsImagesAutomatically() { return base.getLoadsImagesAutomatically(); }
    @Override public boolean getMediaPlaybackRequiresUserGesture() { return base.getMediaPlaybackRequiresUserGesture(); }
    @Override public int getMinimumFontSize() { return base.getMinimumFontSize(); }
    @Override public int getMinimumLogicalFontSize() { return base.getMinimumLogicalFontSize(); }
    @Override public int getMixedContentMode() { return base.getMixedContentMode(); }
    @Deprecated
    @Override public boolean getNavDump() { return base.getNavDump(); }
    @Override public boolean getOffscreenPreRaster() { return base.getOffscreenPreRaster(); }
    @Deprecated
    @Override public android.webkit.WebSettings.PluginState getPluginState() { return base.getPluginState(); }
    @Deprecated
    @Override public boolean getPluginsEnabled() { return base.getPluginsEnabled(); }
    @Override public boolean getSafeBrowsingEnabled() { return base.getSafeBrowsingEnabled(); }
    @Override public java.lang.String getSansSerifFontFamily() { return base.getSansSerifFontFamily(); }
    @Deprecated
    @Override public boolean getSaveFormData() { return base.getSaveFormData(); }
    @Deprecated
    @Override public boolean getSavePassword() { return base.getSavePassword(); }
    @Override public java.lang.String getSerifFontFamily() { return base.getSerifFontFamily(); }
    @Override public java.lang.String getStandardFontFamily() { return base.getStandardFontFamily(); }
    @Override public int getTextZoom() { return base.getTextZoom(); }
    @Deprecated
    @Override public boolean getUseWebViewBackgroundForOverscrollBackground() { return base.getUseWebViewBackgroundForOverscrollBackground(); }
    @Override public boolean getUseWideViewPort() { return base.getUseWideViewPort(); }
    @Deprecated
    @Override public int getUserAgent() { return base.getUserAgent(); }
    @Override public java.lang.String getUserAgentString() { return base.getUserAgentString(); }
    @Override public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() { return base.getVideoOverlayForEmbeddedEncryptedVideoEnabled(); }
    @Override public void setAcceptThirdPartyCookies(boolean p0) { base.setAcceptThirdPartyCookies(p0); }
    @Override public void setAllowContentAccess(boolean p0) { base.setAllowContentAccess(p0); }
    @Override public void setAllowFileAccess(boolean p0) { base.setAllowFileAccess(p0); }
    @Deprecated
    @Override public void setAllowFileAccessFromFileURLs(boolean p0) { base.setAllowFileAccessFromFileURLs(p0); }
    @Deprecated
    @Override public void setAllowUniversalAccessFromFileURLs(boolean p0) { base.setAllowUniversalAccessFromFileURLs(p0); }
    @Override public void setBlockNetworkImage(boolean p0) { base.setBlockNetworkImage(p0); }
    @Override public void setBlockNetworkLoads(boolean p0) { base.setBlockNetworkLoads(p0); }
    @Override public void setBuiltInZoomControls(boolean p0) { base.setBuiltInZoomControls(p0); }
    @Override public void setCacheMode(int p0) { base.setCacheMode(p0); }
    @Override public void setCursiveFontFamily(java.lang.String p0) { base.setCursiveFontFamily(p0); }
    @Deprecated
    @Override public void setDatabaseEnabled(boolean p0) { base.setDatabaseEnabled(p0); }
    @Deprecated
    @Override public void setDatabasePath(java.lang.String p0) { base.setDatabasePath(p0); }
    @Override public void setDefaultFixedFontSize(int p0) { base.setDefaultFixedFontSize(p0); }
    @Override public void setDefaultFontSize(int p0) { base.setDefaultFontSize(p0); }
    @Override public void setDefaultTextEncodingName(java.lang.String p0) { base.setDefaultTextEncodingName(p0); }
    @Deprecated
    @Override public void setDefaultZoom(android.webkit.WebSettings.ZoomDensity p0) { base.setDefaultZoom(p0); }
    @Override public void setDisabledActionModeMenuItems(int p0) { base.setDisabledActionModeMenuItems(p0); }
    @Override public void setDisplayZoomControls(boolean p0) { base.setDisplayZoomControls(p0); }
    @Override public void setDomStorageEnabled(boolean p0) { base.setDomStorageEnabled(p0); }
    @Deprecated
    @Override public void setEnableSmoothTransition(boolean p0) { base.setEnableSmoothTransition(p0); }
    @Override public void setFantasyFontFamily(java.lang.String p0) { base.setFantasyFontFamily(p0); }
    @Override public void setFixedFontFamily(java.lang.String p0) { base.setFixedFontFamily(p0); }
    @Deprecated
    @Override public void setGeolocationDatabasePath(java.lang.String p0) { base.setGeolocationDatabasePath(p0); }
    @Override public void setGeolocationEnabled(boolean p0) { base.setGeolocationEnabled(p0); }
    @Override public void setJavaScriptCanOpenWindowsAutomatically(boolean p0) { base.setJavaScriptCanOpenWindowsAutomatically(p0); }
    @Override public void setJavaScriptEnabled(boolean p0) { base.setJavaScriptEnabled(p0); }
    @Override public void setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm p0) { base.setLayoutAlgorithm(p0); }
    @Deprecated
    @Override public void setLightTouchEnabled(boolean p0) { base.setLightTouchEnabled(p0); }
    @Override public void setLoadWithOverviewMode(boolean p0) { base.setLoadWithOverviewMode(p0); }
    @Override public void setLoadsImagesAutomatically(boolean p0) { base.setLoadsImagesAutomatically(p0); }
    @Override public void setMediaPlaybackRequiresUserGesture(boolean p0) { base.setMediaPlaybackRequiresUserGesture(p0); }
    @Override public void setMinimumFontSize(int p0) { base.setMinimumFontSize(p0); }
    @Override public void setMinimumLogicalFontSize(int p0) { base.setMinimumLogicalFontSize(p0); }
    @Override public void setMixedContentMode(int p0) { base.setMixedContentMode(p0); }
    @Deprecated
    @Override public void setNavDump(boolean p0) { base.setNavDump(p0); }
    @Override public void setNeedInitialFocus(boolean p0) { base.setNeedInitialFocus(p0); }
    @Override public void setOffscreenPreRaster(boolean p0) { base.setOffscreenPreRaster(p0); }
    @Deprecated
    @Override public void setPluginState(android.webkit.WebSettings.PluginState p0) { base.setPluginState(p0); }
    @Deprecated
    @Override public void setPluginsEnabled(boolean p0) { base.setPluginsEnabled(p0); }
    @Deprecated
    @Override public void setRenderPriority(android.webkit.WebSettings.RenderPriority p0) { base.setRenderPriority(p0); }
    @Override public void setSafeBrowsingEnabled(boolean p0) { base.setSafeBrowsingEnabled(p0); }
    @Override public void setSansSerifFontFamily(java.lang.String p0) { base.setSansSerifFontFamily(p0); }
    @Deprecated
    @Override public void setSaveFormData(boolean p0) { base.setSaveFormData(p0); }
    @Deprecated
    @Override public void setSavePassword(boolean p0) { base.setSavePassword(p0); }
    @Override public void setSerifFontFamily(java.lang.String p0) { base.setSerifFontFamily(p0); }
    @Override public void setStandardFontFamily(java.lang.String p0) { base.setStandardFontFamily(p0); }
    @Override public void setSupportMultipleWindows(boolean p0) { base.setSupportMultipleWindows(p0); }
    @Override public void setSupportZoom(boolean p0) { base.setSupportZoom(p0); }
    @Override public void setTextZoom(int p0) { base.setTextZoom(p0); }
    @Deprecated
    @Override public void setUseWebViewBackgroundForOverscrollBackground(boolean p0) { base.setUseWebViewBackgroundForOverscrollBackground(p0); }
    @Override public void setUseWideViewPort(boolean p0) { base.setUseWideViewPort(p0); }
    @Deprecated
    @Override public void setUserAgent(int p0) { base.setUserAgent(p0); }
    @Override public void setUserAgentString(java.lang.String p0) { base.setUserAgentString(p0); }
    @Override public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean p0) { base.setVideoOverlayForEmbeddedEncryptedVideoEnabled(p0); }
    @Override public boolean supportMultipleWindows() { return base.supportMultipleWindows(); }
    @Override public boolean supportZoom() { return base.supportZoom(); }
}
