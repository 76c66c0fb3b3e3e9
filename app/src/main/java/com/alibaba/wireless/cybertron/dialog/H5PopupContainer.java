/*
 * Shows a popup's content in a PopWebView. The constructor configures the web view and installs a
 * client that reports a finished page as renderSuccess with the web view itself, and a load error
 * as renderError. It also registers a local receiver for the "finish" and "display" actions and,
 * on a FragmentActivity, attaches the web view to an EmptyFragment shared under a fixed tag.
 * renderByUrl records the URL and loads it. "finish" fires an event on the back web view and
 * dismisses the popup, while "display" shows it. destroy releases the web view and unregisters the
 * receiver.
 */
package com.alibaba.wireless.cybertron.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.view.PopWebView;
import com.alibaba.wireless.cybertron.dialog.lifecycle.EmptyFragment;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 用于浮窗弹层使用H5渲染页面
 */

public class H5PopupContainer extends PopupContainer {
    private static transient ISurgeon $surgeonFlag;

    private PopWebView mWebView;
    /**
     * Last URL passed to renderByUrl; it is echoed to the back web view as "url" when a "finish"
     * broadcast arrives.
     */
    private String mUrl;
    /**
     * Registered through LocalBroadcastManager in the constructor, so only broadcasts sent within
     * this app process reach it; it is unregistered in destroy.
     */
    private BroadcastReceiver mDrawerReceiver = new BroadcastReceiver() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onReceive(Context context, Intent intent) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
                return;
            }
            String action = intent.getAction();
            if ("finish".equals(action)) {
                // Both the reference and its referent are checked, because setBackWebView may
                // never have been called or the web view may have been collected.
                if (mBackWebView != null && mBackWebView.get() != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("url", mUrl);
                    String data = intent.getStringExtra("transData");
                    // With no or an empty transData extra, the payload fired below is just {"url":
                    // mUrl}.
                    if (!TextUtils.isEmpty(data)) {
                        map.put("transData", data);
                    }
                    mBackWebView.get().fireEvent("WV.Event.PopDrawerClosed", JSON.toJSONString(map));
                }
                // The popup is dismissed whether or not a back web view was notified.
                mPopupWindow.dismiss();
            } else if ("display".equals(action)) {
                // Matching on objectToString lets a sender reveal only the popup whose web view it
                // names, even when several of these receivers are registered.
                if (mWebView.objectToString().equals(intent.getStringExtra("webviewname"))) {
                    mPopupWindow.show();
                }
            }
        }
    };

    public H5PopupContainer(Activity activity, CTPopupWindow popupWindow) {
        super(activity, popupWindow);

        mWebView = new PopWebView(activity);
        mWebView.setGlobal(true);
        mWebView.getCoreView().setBackgroundColor(Color.TRANSPARENT);
        mWebView.setForbidProgressBar(true);
        mWebView.setIsPop(true);
        mWebView.setWebViewClient(new PreloadWebViewClient(activity) {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPageFinished(WebView webView, String s) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, webView, s});
                    return;
                }
                super.onPageFinished(webView, s);

                // Listeners get the PopWebView itself as the rendered view.
                for (IRenderListener listener : mRenderListenerList) {
                    listener.renderSuccess(mWebView);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, webView, errorCode, description, failingUrl});
                    return;
                }
                super.onReceivedError(webView, errorCode, description, failingUrl);

                for (IRenderListener listener : mRenderListenerList) {
                    listener.renderError(description);
                }
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish");
        intentFilter.addAction("display");
        // The receiver stays registered until destroy, including while the popup is hidden, so a
        // later "display" can show it again.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mDrawerReceiver, intentFilter);

        // Hosts that are not a FragmentActivity get no EmptyFragment. The fixed tag lets
        // containers on the same activity reuse one fragment, and commitAllowingStateLoss avoids
        // an exception if the activity state is already saved.
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            EmptyFragment emptyFragment = (EmptyFragment) fm.findFragmentByTag("com.alibaba.wireless.popupwindow.emptyfragment");
            if (emptyFragment == null) {
                emptyFragment = new EmptyFragment();
                fm.beginTransaction().add(emptyFragment, "com.alibaba.wireless.popupwindow.emptyfragment").commitAllowingStateLoss();
            }
            emptyFragment.setAliWebView(mWebView);
        }
    }

    @Override
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Clearing the field makes a later renderByUrl skip loading instead of using a destroyed
        // web view.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mDrawerReceiver);
    }

    @Override
    public void renderByUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, url});
            return;
        }
        // The URL is recorded even when the web view is already gone, so a "finish" broadcast
        // still reports it.
        mUrl = url;

        if (mWebView != null) {
            //设置NavigationStart时间
            mWebView.setTag(AliWebView.WEBVIEW_NAV_START_TIME_TAG, mPopupWindow.startShowTimeStamp);
            mWebView.loadUrl(url);
        }
    }
}
