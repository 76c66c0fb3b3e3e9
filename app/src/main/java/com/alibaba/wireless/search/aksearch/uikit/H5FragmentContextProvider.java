/*
 * Gives callers a host's root view, top margin, web view and nested-scroll FrameLayout.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.view.View;
import android.widget.FrameLayout;

import com.uc.webview.export.WebView;

public interface H5FragmentContextProvider {
    View getRootView();
    int getTopMargin();
    WebView getWebViewForHelper();
    FrameLayout getNestedScrollFrameLayout();
}
