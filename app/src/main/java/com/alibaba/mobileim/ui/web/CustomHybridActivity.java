/*
 * Shows a URL in a hybrid web view under a title bar, taking the title and URL from intent extras.
 * On Android N and later it posts a one-second delayed scroll and redraw of the web view.
 * onDestroy drops that pending callback before destroying the web view.
 */
package com.alibaba.mobileim.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class CustomHybridActivity extends Activity {
    /**
     * Intent extra keys callers use to pass the title bar text and the URL to load.
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_URL = "EXTRA_URL";
    private CoTitleBar coTitleBar;
    private XBHybridWebView mWebView;
    /**
     * Created when the activity is instantiated, so it posts to the main thread's looper.
     */
    private Handler mHandler = new Handler();

    static {
        ReportUtil.addClassCallTime(-1514735254);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before content is set, which is why it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setTheme(R.style.Aliwx_ContentOverlay_default);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.aliwx_custom_hybird);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String url = intent.getStringExtra(EXTRA_URL);
        coTitleBar = (CoTitleBar)findViewById(R.id.cotitle);
        mWebView = (XBHybridWebView) findViewById(R.id.webview);
        // An empty or missing title leaves whatever title the layout defines.
        if (!TextUtils.isEmpty(title)) {
            coTitleBar.setTitle(title);
        }
        mWebView.loadUrl(url);
        // The delayed callback is cancelled in onDestroy so it cannot touch a destroyed web view.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // Nudge the web view slightly after a second and force a redraw
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.scrollBy(0, 5);
                    mWebView.invalidate();
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, including the delayed scroll
        // posted in onCreate.
        mHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
