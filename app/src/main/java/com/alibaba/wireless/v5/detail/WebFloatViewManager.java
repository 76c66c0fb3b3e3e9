/*
 * Shows a web page in a full-screen, transparent popup over an activity. show inflates the float
 * layout once, keeps the anchor weakly, registers a local "finish" receiver and starts loading.
 * When the page finishes, the web client shows the popup, and a task reveals the web view 300 ms
 * later. A "finish" broadcast naming this web view, or a "finish" call from page script through
 * the UI bridge, leads to dismiss. Every dismissal runs reset, which clears all the views so the
 * next show builds them again.
 */
package com.alibaba.wireless.v5.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.forwing.jsapi.UIHandler;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;
import com.uc.webview.export.WebView;

import app.webview.WvResult;
import logging.GlobalFlags;

import java.lang.ref.WeakReference;

public final class WebFloatViewManager {
    /**
     * A null value here means the next show must inflate the layout and wire up a new web view.
     */
    public View floatView;
    public final Activity activity;
    public PopupWindow popupWindow;
    /**
     * Held weakly so the popup does not keep the anchor view alive. It is null after reset.
     */
    public WeakReference<View> anchorView;
    public AliWebView webView;
    public String url;
    /**
     * Set by show and cleared only when a page finishes. reset does not touch it.
     */
    public boolean loading;

    public WebFloatViewManager(Activity activity) {
        this.activity = activity;

        popupWindow = new PopupWindow(activity);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent));
        // Dismissal from any cause, not only from dismiss, runs reset.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                reset(WebFloatViewManager.this);
            }
        });
    }

    public static void reset(WebFloatViewManager manager) {
        LocalBroadcastManager.getInstance(manager.activity).unregisterReceiver(manager.finishReceiver);
        if (manager.webView != null) {
            // Nulling the web view turns the receiver and dismiss into no-ops until the next show
            // rebuilds it.
            manager.webView.stopLoading();
            manager.webView.destroy();
            manager.webView = null;
        }

        if (manager.popupWindow != null) {
            manager.popupWindow.setContentView(null);
        }
        // Clearing floatView forces the next show to inflate the layout again.
        manager.floatView = null;
        manager.anchorView = null;
        manager.url = null;

    }

    public static void showPopup(WebFloatViewManager manager, View view) {
        Activity activity = manager.activity;
        // The popup is not shown once the activity is finishing or destroyed, because it has no
        // live window to attach to.
        boolean isDestroy = activity != null && activity.isDestroyed();
        if (activity == null || activity.isFinishing() || isDestroy) {
            return;
        }
        manager.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        // The web view stays invisible until 300 ms after the popup appears.
        Handler_.getHandler().postDelayed(new ShowViewTask(manager), 300);
    }

    /**
     * Two nulls count as equal; a null paired with a non-null value does not.
     */
    public static boolean equalsNullSafe(WebFloatViewManager manager, String first, String second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (webView == null) {
                return;
            }
            // Only a broadcast whose "webviewname" extra matches this web view's objectToString
            // closes the popup, so finish requests meant for other web views are ignored.
            if (intent != null && "finish".equals(intent.getAction()) && equalsNullSafe(WebFloatViewManager.this, intent.getStringExtra("webviewname"), webView.objectToString())) {
                dismiss();
            }
        }
    };

    /**
     * Needs a live web view and a showing popup, otherwise it returns. The receiver is
     * unregistered here, before dismissing, and again on any dismissal.
     */
    public final void dismiss() {
        if (activity == null || popupWindow == null || webView == null) {
            return;
        }
        // The receiver is removed before the finishing check, so a finishing activity still drops
        // it even though the popup is left alone.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(finishReceiver);

        if (activity.isFinishing()) {
            return;
        }
        if (!popupWindow.isShowing()) {
            return;
        }
        try {
            // Dismissing triggers the dismiss listener, which runs reset.
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isLoading() {
        return loading;
    }

    public final boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public final void show(View anchorView, String url) {

        // A null anchor or an empty URL makes show do nothing, and loading is left unchanged.
        if (anchorView != null && !TextUtils.isEmpty(url)) {
            loading = true;
            if (floatView == null) {
                floatView = LayoutInflater.from(activity).inflate(R.layout.layout_web_float_view, null);
                webView = (AliWebView) floatView.findViewById(R.id.webview);
                // Kept hidden until ShowViewTask runs after the popup is shown.
                webView.setVisibility(View.INVISIBLE);

                webView.setBackgroundColor(Color.TRANSPARENT);
                Drawable drawable = webView.getBackground();
                if (drawable != null) {
                    drawable.setAlpha(0);
                }

                webView.setWebViewClient(new FloatWebClient(activity));
                // Registering the "UI" bridge lets the page close the popup by sending "finish".
                webView.getJsBridage().registeBridge("UI", new MyUIHandle());
            }

            // The float view is set as content only when it has no parent, so calling show again
            // while it is attached does not re-add it.
            if (floatView.getParent() == null) {
                popupWindow.setContentView(floatView);
            }
            this.anchorView = new WeakReference<View>(anchorView);
            this.url = url;

            IntentFilter intentFilter = new IntentFilter("finish");
            LocalBroadcastManager.getInstance(activity).registerReceiver(finishReceiver, intentFilter);
            webView.loadUrl(this.url);
        }

    }

    public class MyUIHandle extends UIHandler {
        private MyUIHandle() {
        }

        @Override
        public WvResult handler(AliWvContext context, String... args) {
            // A "finish" call schedules dismiss on Handler_'s handler instead of running it inside
            // the bridge call, and returns null.
            if ("finish".equals(args[0])) {
                Handler_.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
                return null;
            }
            // Every other UI command goes to the base handler.
            return super.handler(context, args);
        }
    }

    public final class FloatWebClient extends PreloadWebViewClient {


        public FloatWebClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (GlobalFlags.isDebuggable()) {
                Log.e("WebClient", "onPageFinished");
            }
            super.onPageFinished(view, url);

            // Loading is cleared on every finished page, but the popup is shown only while the
            // weakly held anchor is still alive.
            loading = false;
            if (anchorView != null && anchorView.get() != null) {
                showPopup(WebFloatViewManager.this, anchorView.get());
            }
        }
    }

    public interface VisiableChangeListener {
        void onInvisiable();

        void onVisiable();
    }
}
