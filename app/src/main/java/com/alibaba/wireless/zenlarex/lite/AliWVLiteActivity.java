/*
 * Shows one web page in an activity. The URL comes from the intent's URL extra, and a
 * WebViewController built in onCreate receives each later lifecycle call, activity result and back
 * navigation. The __existtitle__ and __immersive__ query parameters on that URL decide whether the
 * native header container is hidden and whether the status bar turns immersive. A local broadcast
 * receiver, registered in onCreate and removed in onDestroy, lets other code close this activity
 * or set its header title, picking it by its toString value sent as contextId.
 */
package com.alibaba.wireless.zenlarex.lite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.i1_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.zenlarex.prefetch.AliHTMLPrefetchHelper;
import com.alibaba.wireless.zenlarex.layout.CommonNativeHeaderView;

import app.zenlarex.WebViewController;
import logging.TaskExecutor2;

public class AliWVLiteActivity extends AlibabaBaseLibActivity {

    /**
     * Set from the URL in setupNavHeader; immersive mode needs both to be on.
     */
    private boolean __existtitle__, __immersive__;

    @Nullable
    private WebViewController         mWebViewController;
    @Nullable
    private CommonNativeHeaderView    mNativeHeader;

    @Nullable
    private BroadcastReceiver         mBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no URL there is nothing to show, so the activity finishes before any receiver, view
        // or controller is set up.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("URL"))) {
            finish();
            return;
        }

        initBroadcastReceiver();
        setContentView(R.layout.activity_ali_zenlarex_lite);
		ViewGroup webViewContainer = (ViewGroup) findViewById(R.id.ali_wv_lite_webview_container);

        String data = getIntent().getStringExtra("URL");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The page's HTML is prefetched on a background executor while the controller is built
        // here.
        TaskExecutor2.execute(() -> AliHTMLPrefetchHelper.preloadHTMLResource(data));
        Uri uri = Uri.parse(data);

        mWebViewController = new WebViewController();
        mWebViewController.onCreate(webViewContainer, uri);
        mWebViewController.loadUrl(data);
        // Must come before the immersive call below, because isImmersiveStatus reads the flags
        // this sets.
        setupNavHeader(data);
        mSystemBarDecorator.setImmersive(isImmersiveStatus());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The controller is null when onCreate finished early, so each forwarding method checks it
        // first.
        if (mWebViewController != null) {
            mWebViewController.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebViewController != null) {
            mWebViewController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebViewController != null) {
            mWebViewController.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebViewController != null) {
            mWebViewController.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is removed first, then the controller is destroyed and cleared so any later
        // callback skips it.
        destroyBroadcastReceiver();
        if (mWebViewController != null) {
            mWebViewController.onDestroy();
            mWebViewController = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebViewController != null) {
            mWebViewController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page's history; only when the page cannot go back does the
        // default key handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebViewController != null) {
            WVUCWebView webView = mWebViewController.webView;
            if (webView != null && webView.canGoBack()) {
                mWebViewController.webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isImmersiveStatus() {
        return __existtitle__ && __immersive__;
    }

    private void initBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String id = intent.getStringExtra("contextId");
                // Every open instance gets each broadcast; only the one whose toString equals
                // contextId acts on it.
                if (!AliWVLiteActivity.this.toString().equals(id)) {
                    //id不相同，表明不是同一个activity
                    return;
                }
                if ("finishWvLiteActivity".equals(action)) {
                    AliWVLiteActivity.this.finish();
                } else if ("updateTitle".equals(action)) {
                    String title = intent.getStringExtra("title");
                    if (!TextUtils.isEmpty(title) && mNativeHeader != null) {
                        mNativeHeader.setTitleType(1);
                        mNativeHeader.setTitle(title);
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(mBroadcastReceiver,
                i1_2.a("finishWvLiteActivity", "updateTitle"));
    }

    private void destroyBroadcastReceiver() {
        // Does nothing when no receiver was created, as when onCreate finished early.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(mBroadcastReceiver);
        }
    }

    @SuppressWarnings("UnusedParameters")
    private void onNavBackClicked(View view) {
        if (mWebViewController != null) {
            WVUCWebView webView = mWebViewController.webView;
            if (webView != null && webView.canGoBack()) {
                mWebViewController.webView.goBack();
                return;
            }
        }
        finish();
    }

    private void setupNavHeader(String url) {
        Uri uri = Uri.parse(url);
        // Only the exact value "1" turns a flag on; a missing parameter or any other value leaves
        // it off.
        __existtitle__ = "1".equals(uri.getQueryParameter("__existtitle__"));
        __immersive__ = "1".equals(uri.getQueryParameter("__immersive__"));
        mNativeHeader = (CommonNativeHeaderView) findViewById(R.id.wv_lite_nav_header);
        // When __existtitle__ is 1 the native header container is hidden.
        if (__existtitle__) {
            findViewById(R.id.wv_lite_nav_header_container).setVisibility(View.GONE);
        }
		//noinspection deprecation
		Object object = AliReflect.fieldGet(AlibabaTitleBarView.class, mNativeHeader, "mBackImage");
        if (object instanceof View) {
            View leftButton = (View) object;
            leftButton.setOnClickListener(view -> onNavBackClicked(view));
        }
    }

}
