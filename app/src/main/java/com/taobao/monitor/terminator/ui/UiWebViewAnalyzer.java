/*
 * Judges whether a WebView page looks broken by classifying a snapshot of its DOM. analysis
 * attaches a snapshot to the view, or reuses one already stored in the view's tag. The snapshot
 * runs script in the page and fills in its WebDescription later, asynchronously. result classifies
 * whatever description exists at that moment: first it looks for non-image elements whose text
 * matches configured error texts, then, for pages with fewer than five elements, it checks whether
 * images cover less than half of the page area.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.wireless.R;
import com.taobao.monitor.terminator.configure.TextConfigure;
import com.taobao.monitor.terminator.ui.h5.AbsWebViewSnapshot;
import com.taobao.monitor.terminator.ui.h5.SysWebSnapshot;
import com.taobao.monitor.terminator.ui.h5.UCWebSnapshot;
import com.taobao.monitor.terminator.ui.h5.WebDescription;

import java.util.List;
import java.util.Set;

public class UiWebViewAnalyzer implements UiAnalyzer {

  /**
   * Server error texts match when they appear anywhere in an element's text (substring test in
   * inBlackErrors).
   */
  private static final Set<String> serverErrors = TextConfigure.SERVER_ERROR_TEXTS;
  /**
   * Feature texts match only when they equal the element's whole text.
   */
  private static final Set<String> textErrors = TextConfigure.FEATURE_TEXTS;

  /**
   * Shared with UiWebViewCallbackAnalyzer; stays null until analysis is given a web view, so
   * result returns null before that.
   */
  protected AbsWebViewSnapshot snapshot;

  /**
   * Static so the data-changed listener can classify a description without an analyzer instance;
   * returns null for a null description or when nothing looks wrong.
   */
  public static UiAnalyzerResult analyzerResult(WebDescription webDescription) {

    if (webDescription == null) {
      return null;
    }

    UiAnalyzerResult uiAnalyzerResult = null;

    List<WebDescription.WebViewElement> webElements = webDescription.getBody();

    if (webElements.size() != 0) {

      for (WebDescription.WebViewElement webViewElement : webElements) {

        // Image elements carry their source URL as extend rather than visible text, so they are
        // not checked against the error texts.
        if ("IMG".equals(webViewElement.getType()))
          continue;

        String extend = webViewElement.getExtend();

        if (!TextUtils.isEmpty(extend)) {

          if (inBlackErrors(extend)) {

            uiAnalyzerResult = new UiAnalyzerResult(
                extend,
                extend
            );

            // The first matching element decides the result; later elements are not examined.
            break;

          }

        }

      }

    } else {

      // An empty body already produces a result here, which makes the area check below skip this
      // case.
      uiAnalyzerResult = new UiAnalyzerResult(
          "无图无文字",
          ""
      );

    }

    // Example: with no error text and three elements on a 360x640 page, pageArea is 230400. A
    // single 360x200 image gives validPageArea 72000. Since 144000 < 230400, the page is reported
    // as having too few layout elements.
    if (uiAnalyzerResult == null && webElements.size() < 5) {

      WebDescription.WebViewHeader webViewHeader = webDescription.getHeader();

      int pageHeight = webViewHeader.getHeight();

      int pageArea = pageHeight * webViewHeader.getWidth();

      int validPageArea = 0;

      for (WebDescription.WebViewElement webViewElement : webElements) {
        if ("IMG".equals(webViewElement.getType())) {
          int height = webViewElement.getHeight();
          validPageArea +=
              height * webViewElement.getWidth();
        }
      }

      // Only image area counts toward validPageArea; text elements add nothing to it.
      if (validPageArea * 2 < pageArea) {

        uiAnalyzerResult = new UiAnalyzerResult(
            "页面布局元素过少",
            "validViewCount:" + webElements.size()
        );

      }

    }

    return uiAnalyzerResult;

  }

  private AbsWebViewSnapshot createSnapshot(View view) {
    // Callers only pass views that isWebView accepted, so the else branch is reached for the
    // com.uc.webview.export WebView.
    return view instanceof WebView ? new SysWebSnapshot() : new UCWebSnapshot();
  }

  private static boolean inBlackErrors(String newErrorDescription) {

    for (String descriptionError : serverErrors) {
      if (newErrorDescription.contains(descriptionError)) {
        return true;
      }
    }

    for (String descriptionError : textErrors) {

      if (newErrorDescription.equals(descriptionError)) {
        return true;
      }

    }

    return false;

  }

  @Override
  public void analysis(View view) {
    if(isWebView(view)){
      snapshot = createSnapshotIfNotExist(view);
    }
  }

  /**
   * Caches the snapshot in the view's tag under web_view_snapshot, so the page script runs once
   * per view and later analyzers share the same snapshot and description.
   */
  public AbsWebViewSnapshot createSnapshotIfNotExist(View view){

    int SnapshotViewId = R.id.web_view_snapshot;

    Object object = view.getTag(SnapshotViewId);

    if(!(object instanceof AbsWebViewSnapshot)) {

      AbsWebViewSnapshot absWebViewSnapshot = createSnapshot(view);

      // takeSnapshot must run before setTag; it records the view's position and size that the
      // parsed description will carry.
      absWebViewSnapshot.takeSnapshot(view);

      view.setTag(SnapshotViewId,absWebViewSnapshot);

      return absWebViewSnapshot;

    } else {

      return (AbsWebViewSnapshot) object;

    }

  }

  @Override
  public UiAnalyzerResult result() {

    if(snapshot!=null){
      // May return null when the script callback has not yet delivered a parsable description.
      return analyzerResult(snapshot.getSnapshot());
    } else {
      return null;
    }

  }

  public boolean isWebView(View view){
    return view instanceof WebView || view instanceof com.uc.webview.export.WebView;
  }
}
