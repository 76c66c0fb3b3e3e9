/*
 * Hooks the UC WebView's client callbacks for an AliWebView, with every override delegating
 * unchanged to UCClient so behaviour matches the base client. The view is bound once at
 * construction.
 */
package com.alibaba.wireless.zenlarex.web;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.IGenenalSyncResult;
import com.uc.webview.export.extension.UCClient;

import java.util.HashMap;

public class AliUCClient extends UCClient{
  /**
   * Assigned only in the constructor, which ties each client to the single view given there.
   */
  private AliWebView webView;
  public AliUCClient(AliWebView webView){
    super();
    this.webView = webView;
  }

  @Override
  public void onReceivedDispatchResponse(HashMap<String, String> header) {
    super.onReceivedDispatchResponse(header);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url, int crossFrame) {
    // Returns the base class's decision, so no URL is intercepted here.
    return super.shouldOverrideUrlLoading(view, url, crossFrame);
  }

  /**
   *首次布局完成时回调
   */
  @Override
  public void onFirstLayoutFinished(boolean isHttpOK, String url) {
    super.onFirstLayoutFinished(isHttpOK, url);
  }

  /**
   * 首次绘制出非空画面时回调
   */
  @Override
  public void onFirstVisuallyNonEmptyDraw() {
    super.onFirstVisuallyNonEmptyDraw();
  }

  @Override
  public WebResourceRequest onWillSendRequest(WebResourceRequest request) {
    // Hands back whatever request the base class returns, leaving headers and URL as it decides.
    return super.onWillSendRequest(request);
  }

  @Override
  public boolean onWillInterceptResponse(HashMap<String, String> header) {
    return super.onWillInterceptResponse(header);
  }


  @Override
  public void onWifiSafePolicy(WebView view, IGenenalSyncResult wifiSafePolicyRet) {
    super.onWifiSafePolicy(view, wifiSafePolicyRet);
  }

  /**
   * 回传WebView Event
   * @param id 事件id
   * @param param 事件参数
   */
  @Override
  public void onWebViewEvent(WebView view, int id, Object param) {
    // Event id and parameter reach the base class untouched.
    super.onWebViewEvent(view, id, param);
  }

  @Override
  public void onSaveFormDataPrompt(int id, ValueCallback<Boolean> callback) {
    // The base class receives the callback, so it decides whether form data is saved.
    super.onSaveFormDataPrompt(id, callback);
  }
}
