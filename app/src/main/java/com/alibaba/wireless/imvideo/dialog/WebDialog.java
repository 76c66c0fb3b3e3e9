/*
 * Dialog that hosts an AliWebView from the dialog_web layout, centred, as wide as the default
 * display and full height. onCreate sets up the window first, then inflates the layout. It
 * installs a client that keeps every navigation inside the same web view and starts an initial
 * page load. loadUrl() replaces the page afterwards, but does nothing before onCreate has run,
 * because mWebView is null until then.
 */
package com.alibaba.wireless.imvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.AliWebViewClient;
import com.uc.webview.export.WebView;

public class WebDialog extends Dialog{

    protected Context mContext;
    protected AliWebView mWebView = null;

    public WebDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;

    }

    public WebDialog(@NonNull Context context) {
        this(context, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window dialogWindow = getWindow();
        Window window = dialogWindow;
        View decorView = window.getDecorView();
        // Zero decor padding lets the content reach the window edges, and the window attributes
        // are set before super.onCreate and setContentView run.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // Width is the default display's width in pixels; height matches the parent.
        p.width = d.getWidth(); //宽度
        p.height = ViewGroup.LayoutParams.MATCH_PARENT; //高度
        getWindow().setAttributes(p);
        dialogWindow.setGravity(Gravity.CENTER);

        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.dialog_web, null);
        FrameLayout layout = view.findViewById(R.id.fl_content);

        mWebView = (AliWebView) view.findViewById(R.id.aliweb);
        mWebView.setWebViewClient(new AliWebViewClient(getContext(), mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this web view
                // instead of passing it to another handler.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl("http://www.baidu.com");

        setContentView(view);

    }


    public void loadUrl(String url) {
        // Null or empty URLs are ignored, and so is any call made before onCreate has created the
        // web view.
        if(TextUtils.isEmpty(url)){
            return;
        }
        if(mWebView != null){
            mWebView.loadUrl(url);
        }
    }

}
