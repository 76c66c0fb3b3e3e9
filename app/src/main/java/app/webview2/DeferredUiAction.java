/*
 * Runnable that holds a kind code and a payload and acts on them when run. Kind 0 takes a cached
 * web view out of WebViewCache by name and destroys it. Kind 3 reports failure to an ad callback.
 * Other kinds do nothing.
 */
package app.webview2;

import android.view.ViewGroup;

import com.alibaba.wireless.actwindow.view.SingleWebView;
import com.alibaba.wireless.splash.AdFrontResultCallback;

public final class DeferredUiAction implements Runnable {
    public final int kind;
    public final Object payload;

    public DeferredUiAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String apiName = (String) this.payload;
                // Removing from the map first means a second run for the same name finds nothing
                // and returns.
                SingleWebView view = (SingleWebView) WebViewCache.cachedViews.remove(apiName);
                if (view != null) {
                    // Detaches the view from its parent before destroy, so no layout keeps a
                    // destroyed view.
                    ViewGroup vp = (ViewGroup) view.getParent();
                    if (vp != null)
                        vp.removeView(view);
                    view.destroy();
                }
                return;
            }
            case 3:
                ((AdFrontResultCallback) payload).onFail();
                return;
        }
    }
}
