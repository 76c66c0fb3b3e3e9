/*
 * Shows a web page inside a dialog over an activity and closes it on request. loadUrl lazily
 * inflates a float view holding a transparent, initially invisible AliWebView, wires a page client
 * and a JS bridge handler, puts the view in the dialog, registers a local broadcast receiver and
 * starts loading. When the page finishes, SkuWebClient calls showDialog, which shows the dialog
 * and schedules WebViewShowRunnable 300 ms later. A local "finish" broadcast naming this web view,
 * or a "finish" call through the UI bridge, leads to dismissDialog. reset tears the web view down
 * so the next loadUrl rebuilds it.
 */
package com.alibaba.wireless.sku;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.webview.WvResult;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.forwing.jsapi.UIHandler;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;
import com.uc.webview.export.WebView;
import logging.GlobalFlags;

public final class SkuPromotionViewManager {
    /**
     * Hook checked at the top of this class's methods; each nested class has its own. A supported
     * key sends the call to surgeon$dispatch and skips the local body.
     */
    private static transient ISurgeon $surgeonFlag;

    public interface VisiableChangeListener {
        void onVisiable();

        void onInvisiable();
    }

    public final Activity activity;
    public String url;
    public Dialog dialog;
    public View floatView;
    public AliWebView webView;
    /**
     * Registered for the "finish" action on each loadUrl, and unregistered by dismissDialog and by
     * reset.
     */
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onReceive(Context context, Intent intent) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
                return;
            }
            // A broadcast that arrives after reset, or before any loadUrl has built the web view,
            // is ignored.
            if (webView == null) {
                return;
            }
            // Only a broadcast whose webviewname extra equals this web view's objectToString
            // closes the dialog, so finish broadcasts meant for other web views leave it open.
            if (intent != null
                    && ("finish".equals(intent.getAction()))
                    && intent.getStringExtra("webviewname").equals(webView.objectToString())) {
                dismissDialog();
            }
        }
    };

    public SkuPromotionViewManager(Activity activity) {
        this.activity = activity;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        dialog = new Dialog(activity);
        dialog = new Dialog(activity, R.style.dialog);
        // The dismiss listener is built around this manager, and loadUrl attaches the same kind
        // when it recreates the dialog.
        dialog.setOnDismissListener(new SkuPromotionDismissListener(this));
    }

    /**
     * Stops and destroys the web view and drops the dialog, float view and url, so a later loadUrl
     * builds them again.
     */
    public static void reset(SkuPromotionViewManager instence) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{instence});
            return;
        }
        LocalBroadcastManager.getInstance(instence.activity).unregisterReceiver(instence.finishReceiver);
        if (instence.webView != null) {
            instence.webView.stopLoading();
            instence.webView.destroy();
            instence.webView = null;
        }
        instence.dialog = null;
        instence.floatView = null;
        instence.url = null;
    }

    public final class SkuWebClient extends PreloadWebViewClient {
        private static transient ISurgeon $surgeonFlag;

        public SkuWebClient(Activity context) {
            super(context);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, view, url});
                return;
            }
            if (GlobalFlags.isDebuggable()) {
                Log.e("WebClient", "onPageFinished");
            }
            // The superclass runs first, then the dialog is shown. This runs on every finished
            // page, so each load shows the dialog again.
            super.onPageFinished(view, url);
            showDialog(SkuPromotionViewManager.this);
        }

    }

    public class MyUIHandle extends UIHandler {
        private static transient ISurgeon $surgeonFlag;

        private MyUIHandle() {}

        @Override
        public WvResult handler(AliWvContext context, String... broadcast) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (WvResult) surgeon.surgeon$dispatch("1", new Object[]{this, context, broadcast});
            }
            // Only a first bridge argument of "finish" is handled here. It returns null at once
            // and posts the dismissal to the main handler so the dialog work runs on the UI
            // thread. Any other argument goes to UIHandler.
            if ("finish".equals(broadcast[0])) {
                Handler_.getMainHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        dismissDialog();
                    }
                });
                return null;
            }
            return super.handler(context, broadcast);
        }
    }

    public static void showDialog(SkuPromotionViewManager self) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{self});
            return;
        }
        // A missing or finishing activity is skipped, so no dialog is shown over an activity that
        // is going away. Otherwise the dialog is shown at once and WebViewShowRunnable runs with
        // this manager 300 ms later on the main handler.
        if (self.activity == null || self.activity.isFinishing()) {
            return;
        }
        self.dialog.show();
        Handler_.getMainHandler().postDelayed(new WebViewShowRunnable(self), 300L);
    }

    public final void dismissDialog() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // There is nothing to close until loadUrl has built the web view, nor after reset has
        // cleared it.
        if (activity == null || dialog == null || webView == null) {
            return;
        }
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "13")) {
            surgeon1.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // The receiver registered in loadUrl is unregistered whether or not the dialog is showing.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
        lbm.unregisterReceiver(finishReceiver);

        // Only a showing dialog is dismissed, and dismissal then fires the listener set on the
        // dialog.
        if (!dialog.isShowing()) {
            return;
        }

        dialog.dismiss();
    }

    public final void loadUrl(String newurl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, newurl});
            return;
        }
        // A null or empty url changes nothing, leaving any earlier page and receiver as they were.
        if (TextUtils.isEmpty(newurl)) {
            return;
        }

        // floatView and webView are built together, so a null floatView means a first load or one
        // after reset.
        if (floatView == null) {
            ISurgeon surgeon1 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon1, "5")) {
                surgeon1.surgeon$dispatch("5", new Object[]{this});
            } else {
                floatView = LayoutInflater.from(activity).inflate(R.layout.layout_sku_float_web_view, null);
                webView = (AliWebView) floatView.findViewById(R.id.webview);
                // The web view is kept invisible while loading. The page client shows the dialog
                // when the page finishes.
                webView.setVisibility(View.INVISIBLE);

                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "4")) {
                    surgeon2.surgeon$dispatch("4", new Object[]{this});
                } else {
                    // Colour 0 is fully transparent, and the background drawable's alpha is zeroed
                    // too, so the web view paints no background of its own.
                    webView.setBackgroundColor(0);
                    Drawable background = webView.getBackground();
                    if (background != null) {
                        background.setAlpha(0);
                    }

                    webView.setWebViewClient(new SkuWebClient(activity));
                    // The bridge name "UI" routes page calls to MyUIHandle, which is how a page
                    // asks to close the dialog.
                    webView.getJsBridge().registeBridge("UI", new MyUIHandle());
                }
            }
        }

        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dialog);
            dialog.setOnDismissListener(new SkuPromotionDismissListener(this));
        }
        // A view may have only one parent, so the float view is set as content only while
        // detached. A later loadUrl reuses it in its current dialog.
        if (floatView.getParent() == null) {
            dialog.setContentView(floatView);
        }

        url = newurl;

        // The receiver is registered before loading so that a finish broadcast during the load is
        // caught.
        IntentFilter filter = new IntentFilter("finish");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
        lbm.registerReceiver(finishReceiver, filter);

        webView.loadUrl(url);
    }

}
