/*
 * Drives a loading view and a page-load lifecycle from WebView callbacks. A page start reports
 * render begin and shows the view, a page finish reports render finish and hides it, and an error
 * only hides it. The view and the lifecycle come from setters and may be absent, so each callback
 * checks them for null first. Every method except the constructor first asks InstrumentAPI whether
 * a patch handles its key. If one does, the method forwards its arguments to the patch and skips
 * its own body.
 */
package web.loading;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;
import com.alibaba.wireless.mellerel.monitor.IPageLoadLifecycle;
import com.alibaba.wireless.mellerel.monitor.IPageModel;
import com.uc.webview.export.WebView;

import app.mellerel.UrlUtil;

public final class LoadingPageClient extends PreloadWebViewClient implements IPageModel {
    // hotfix hook: when a patch is installed, each method dispatches to it instead
    private static transient ISurgeon $surgeonFlag;
    public CommonAssembleView loadingView;
    public IPageLoadLifecycle lifecycle;

    public LoadingPageClient(Context context) {
        super(context);
    }

    /**
     * Exceptions from dismiss are swallowed, so a view that can no longer be dismissed does not
     * break the caller.
     */
    public final void dismissLoading() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else if (this.loadingView != null) {
            try {
                this.loadingView.dismiss();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Passing null turns off showing and hiding in every callback, since each one checks this
     * field before using it.
     */
    public final void setLoadingView(CommonAssembleView view) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, view});
        } else {
            this.loadingView = view;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, webView, str});
            return;
        }
        // The superclass runs first, then render finish is reported before the loading view is
        // hidden.
        super.onPageFinished(webView, str);
        if (this.lifecycle != null) {
            this.lifecycle.onRenderFinish();
        }
        if (this.loadingView != null) {
            try {
                this.loadingView.dismiss();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, webView, str, bitmap});
            return;
        }
        super.onPageStarted(webView, str, bitmap);
        if (this.lifecycle != null) {
            this.lifecycle.onRenderBegin();
        }
        if (this.loadingView != null) {
            // Unlike the dismiss calls, showing is not wrapped in try/catch, so an exception here
            // reaches the WebView callback.
            this.loadingView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, webView, i, str, str2});
            return;
        }
        // An error reports nothing to the lifecycle and only hides the loading view;
        // onRenderFinish comes only from onPageFinished.
        super.onReceivedError(webView, i, str, str2);
        if (this.loadingView != null) {
            try {
                this.loadingView.dismiss();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public final void setPageLoadLifecycle(IPageLoadLifecycle lifecycle) {
        // The stored lifecycle is read by the next onPageStarted and onPageFinished calls.
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, lifecycle});
        } else {
            this.lifecycle = lifecycle;
        }
    }

    /**
     * Without a patch this returns null, so no page type is reported.
     */
    @Override
    public final String pageType() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The patch's result is cast and unboxed, so a patch for key 1 must return a Boolean.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, webView, str})).booleanValue();
        }
        // The URL goes through UrlUtil.normalizeUrl before the superclass decides whether to
        // override loading.
        str = UrlUtil.normalizeUrl(str);
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
