/*
 * Builds a full-size lite web view inside a host container and passes host lifecycle callbacks,
 * activity results and load requests on to it. The two-argument onCreate may first flag the next
 * web view to use the system kernel, then calls the one-argument onCreate, which clears the
 * container and creates the view. Every later call checks the webView field for null, so a call
 * made before onCreate does nothing.
 */
package app.zenlarex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.wireless.zenlarex.lite.controller.IWebViewController;
import com.alibaba.wireless.zenlarex.lite.webview.AliWVLiteWebView;
import com.alibaba.wireless.zenlarex.sp.WVSp;
import com.alibaba.wireless.zenlarex.util.UriUtils;
import com.alibaba.wireless.zenlarex.view.WVLoadingView;

/**
 * webview 生成控制器 Controller
 */

public class WebViewController implements IWebViewController {

    /**
     * Null until onCreate runs, and each onCreate call assigns a new instance.
     */
    public AliWVLiteWebView webView;

    @Override
    public void onCreate(ViewGroup container) {
        // Clearing first keeps the new view as the container's only child, so a second onCreate
        // does not stack views.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        Context context = container.getContext();

        webView = new AliWVLiteWebView(context);

        RelativeLayout.LayoutParams webParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(webView, webParam);

        //设置加载中动画
        webView.getWvUIModel().setLoadingView(new WVLoadingView(context));
    }

    @Override
    public void onCreate(ViewGroup container, Uri uri) {
        //对于一些特殊的url，使用单次系统内核能力
        if(UriUtils.checkSysWebViewStatus(uri) || WVSp.getInstance().isUseSystem()){
            //当前页面使用系统内核
            WVUCWebView.setUseSystemWebViewOnce(true);
        }
        onCreate(container);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (webView != null) {
            webView.postUrl(url, postData);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Returns true when a page was popped from the view's history, so the caller can consume the
     * back press. Returns false when there is no view or no history, and the caller handles back
     * itself.
     */
    public boolean backHistory() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
