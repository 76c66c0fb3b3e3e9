/*
 * Variant of the web view analyzer that pushes results to a callback instead of waiting to be
 * polled. On each analysis of a web view, it registers a shared listener on the view's snapshot.
 * Whenever the snapshot has a description, including one already parsed before registration, the
 * listener classifies it with analyzerResult and forwards any non-null result.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;

import com.taobao.monitor.terminator.ui.h5.AbsWebViewSnapshot;
import com.taobao.monitor.terminator.ui.h5.WebDescription;

public class UiWebViewCallbackAnalyzer extends UiWebViewAnalyzer{

  private final OnDataChangedListener listener;

  public UiWebViewCallbackAnalyzer(UiWebViewCallback callback) {
    listener = new OnDataChangedListener(callback);
  }

  @Override
  public void analysis(View view) {
    if(isWebView(view)){
      snapshot = createSnapshotIfNotExist(view);
      // addDataChangedListener replays an existing description immediately, so the callback can
      // fire during this call.
      snapshot.addDataChangedListener(listener);
    }
  }

  /**
   * One instance per analyzer, created in the constructor, and reused for every snapshot this
   * analyzer sees.
   */
  public static class OnDataChangedListener implements AbsWebViewSnapshot.DataChangedListener{

    private static final String TAG = "OnDataChangedListener";

    private final UiWebViewCallback callback;

    private OnDataChangedListener(UiWebViewCallback callback) {
      this.callback = callback;
    }

    @Override
    public void onDataChanged(WebDescription webDescription) {

      UiAnalyzerResult uiAnalyzerResult =
          UiWebViewAnalyzer.analyzerResult(webDescription);

      // Pages judged normal give a null result and are not reported; a null callback silently
      // drops results.
      if(uiAnalyzerResult!=null&&callback!=null){
        callback.callback(uiAnalyzerResult);
      }

    }
  }

  public interface UiWebViewCallback{
    void callback(UiAnalyzerResult result);
  }

}
