/*
 * Snapshot for the platform WebView: it defines the DOM-walking functions in the page, then
 * evaluates dom2UiDescription and hands the returned string to setValue. Nothing happens when
 * JavaScript is disabled, so the description stays null.
 */
package com.taobao.monitor.terminator.ui.h5;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class SysWebSnapshot extends AbsWebViewSnapshot {

  private static final String TAG = "WebUiSnapshot";

  /**
   * evaluateJavascript is available from API 19, KitKat.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public void doTakeSnapshot(final View view) {
    if(view instanceof WebView) {
      WebView webView = (WebView) view;
      if(webView.getSettings().getJavaScriptEnabled()) {
      	// The javascript: URL only defines the functions; the evaluate call that follows relies on
      	// them already existing in the page.
      	webView.loadUrl(DOM_2_UI_DESCRIPTION_JS);
        webView.evaluateJavascript("dom2UiDescription()", new ValueCallback<String>() {
          @Override
          public void onReceiveValue(String value) {
          	setValue(value);
          }
        });
      }
    }
  }
}
