package com.alibaba.wireless.livecore.view.weex;

import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.livecore.view.weex.view.LiveWebView;
import com.uc.webview.export.WebView;

/**
 * Container that renders a URL in a web view over the live room and forwards the page's load
 * result to the registered listeners.
 */
public class H5Container extends AbsContainer {

    // Set in onCreateView, which the base constructor calls, so it carries no initialiser.
    private LiveWebView mWebView;
    private IH5EventListener mWebEventListener;

    public H5Container(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    public View onCreateView() {
        if (mWebView == null) {
            mWebView = new LiveWebView(mContext);
            // The page lies over the video, so only what it draws itself is seen.
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }
        mWebView.setWebViewClient(new WVUCWebViewClient(mContext) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mLoading = false;
                if (mRenderLisener != null) {
                    mRenderLisener.renderSuccess(view);
                }
                // Cancels the pending timeout check.
                notifyRenderSuccess();
                if (mWebEventListener != null) {
                    mWebEventListener.onPageFinished(view, url);
                }
            }
        });
        return mWebView;
    }

    public void setWebEventListener(IH5EventListener listener) {
        mWebEventListener = listener;
    }

    @Override
    protected void renderByUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
            mLoading = true;
            mStartLoadTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onRenderTimeOut() {
        if (mRenderLisener == null) {
            // With nobody to tell, a timed-out view is torn down instead.
            onDestroy();
        } else {
            mRenderLisener.onRenderTimeOut();
        }
    }

    @Override
    protected void onRenderSuccess() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        mRenderLisener = null;
    }
}
