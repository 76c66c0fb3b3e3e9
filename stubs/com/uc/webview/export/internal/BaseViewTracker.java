// Stand-in for the UC WebView SDK class com.uc.webview.export.internal.BaseViewTracker. The UC engine is not here; its web work goes to android.webkit.WebView.
// Follows the web views it is given (views), with the last visibility state seen (visibilityState: 1 when some view was
// reported visible) and a main-thread handler for its checks; subclasses take the visibility changes and removals.
package com.uc.webview.export.internal;

import android.os.Handler;
import android.os.Looper;

import com.uc.webview.export.internal.interfaces.IWebView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseViewTracker {
    protected final Set<IWebView> views = new CopyOnWriteArraySet<>();
    protected int visibilityState;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /** Starts following the view. */
    public void onViewAdded(IWebView view) {
        if (view != null) views.add(view);
    }

    public abstract void onVisibilityChanged(IWebView view, int visibility);

    public abstract void onViewRemoved(IWebView view);
}
