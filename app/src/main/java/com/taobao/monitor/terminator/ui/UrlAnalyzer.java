/*
 * Records the URL of the first web view, system or com.uc.webview.export, that reports a non-null
 * URL, and returns it as the result.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.webkit.WebView;

public class UrlAnalyzer implements UiAnalysis,UiResult<String> {

  private String url = null;

  @Override
  public void analysis(View view) {

    // Once set, the URL is kept; a view whose getUrl returned null leaves it null, so a later view
    // can still supply one.
    if(url != null){
      return;
    }

    if(view instanceof WebView){
      url = ((WebView) view).getUrl();
    } else if(view instanceof com.uc.webview.export.WebView) {
      url = ((com.uc.webview.export.WebView) view).getUrl();
    }

  }

  @Override
  public String result() {
    return url;
  }
}
