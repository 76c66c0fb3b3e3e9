/*
 * Builds a WindVane plugin manager around a placeholder web view, so PHA bridge calls can run with
 * no page loaded. The constructor makes the placeholder first because the manager is built around
 * it. onDestroy shuts down the manager and drops both references, after which both getters return
 * null. The placeholder answers web view queries from the AppController and turns fired events
 * into JSON call messages for the app worker.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IUrlFilter;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.jsbridge.IJSWebViewContext;

/**
 * Gives PHA a ZenlaRex plugin manager without a real WebView. Plugins talk to a placeholder whose
 * fired events go to the app worker.
 */
public class TBJSWebViewContext implements IJSWebViewContext {

  private WVPluginEntryManager mEntryManager;
  private IWVWebView mWVWebView;

  public TBJSWebViewContext(AppController appController) {
    mWVWebView = new DummyWVWebView(appController);
    // The manager gets the placeholder as its web view, so plugins that fire events end up in
    // DummyWVWebView.fireEvent.
    mEntryManager = new WVPluginEntryManager(appController.getContext(), mWVWebView);
  }

  @Override
  public void onDestroy() {

    // The null check makes a second onDestroy call do nothing.
    if (mEntryManager != null) {
      mEntryManager.onDestroy();
      mEntryManager = null;
    }

    mWVWebView = null;
  }

  public WVPluginEntryManager getWVPluginEntryManager() {
    return mEntryManager;
  }

  public IWVWebView getWVWebView() {
    return mWVWebView;
  }

  // Placeholder web view that forwards fired events to the app worker
  private static class DummyWVWebView implements IWVWebView, IUrlFilter {

    private AppController mAppController;

    /**
     * Stored only to satisfy the interface; it stays null until setDataOnActive is called.
     */
    private String mDataOnActive = null;

    public DummyWVWebView(AppController controller) {
      mAppController = controller;
    }

    @Override
    public String getUrl() {
      // Plugins see the app manifest URI as the page URL.
      return mAppController.getManifestUri().toString();
    }

    @Override
    public void fireEvent(String eventName, String params) {
      // For example, fireEvent("foo", "{\"a\":1}") sends {msgType:"call", func:"foo", param:{a:1}}
      // to the worker; params is parsed as JSON text.
      JSONObject event = new JSONObject();
      event.put("msgType", "call");
      event.put("func", eventName);
      event.put("param", JSONObject.parse(params));

      // With no app worker yet, the event is dropped without error.
      if (mAppController.getAppWorker() != null) {
        mAppController.getAppWorker().callJS(event);
      }
    }

    @Override
    public String getDataOnActive() {
      return mDataOnActive;
    }

    @Override
    public void setDataOnActive(String dataOnActive) {
      mDataOnActive = dataOnActive;
    }

    @Override
    public Context getContext() {
      return mAppController.getContext();
    }

    /**
     * The remaining methods return false, zero, empty or null, or do nothing, because there is no
     * real view, page or script engine.
     */
    @Override
    public boolean allowAllOpen() {
      return false;
    }

    @Override
    public int getPageLoadedCount() {
      return 0;
    }

    @Override
    public Context _getContext() {
      return null;
    }

    @Override
    public String getUserAgentString() {
      return "";
    }

    @Override
    public void setUserAgentString(String userAgent) {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean back() {
      return false;
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void evaluateJavascript(String script) {

    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> valueCallback) {

    }

    @Override
    public Object getJsObject(String name) {
      return null;
    }

    @Override
    public void addJsObject(String name, Object jsObject) {

    }

    @Override
    public View getView() {
      return null;
    }

    /**
     * Reports false and never runs the runnable.
     */
    @Override
    public boolean _post(Runnable runnable) {
      return false;
    }

    @Override
    public void setAllowAllOpen(boolean allowAllOpen) {

    }

    @Override
    public boolean canUseUrlConfig() {
      return false;
    }

    @Override
    public void setUrlConfigSwitch(boolean enabled) {

    }

    @Override
    public boolean canUseGlobalUrlConfig() {
      return false;
    }

    @Override
    public void setGlobalUrlConfigSwitch(boolean enabled) {

    }
  }
}
