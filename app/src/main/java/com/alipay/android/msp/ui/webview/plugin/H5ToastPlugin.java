/*
 * Keeps one Toast instance, reused for each "toast" and cancelled by "hideToast". After showing,
 * it schedules a UI-thread reply to JS, after 2000 ms for a short toast or 3500 ms for a long one.
 */
package com.alipay.android.msp.ui.webview.plugin;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.ui.webview.jsbridge.H5Event;
import com.alipay.android.msp.ui.webview.web.H5Utils;
import com.alipay.android.msp.ui.webview.web.IH5WebView;

/**
 * Shows and hides toasts for H5 pages.
 *
 */
public class H5ToastPlugin extends BaseH5Plugin {
    private Toast toast = null;

    private IH5WebView mWebView = null;

    public H5ToastPlugin(IH5WebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPrepare(H5PluginFilter filter) {
        filter.addAction("toast");
        filter.addAction("hideToast");
    }

    @Override
    public boolean handleEvent(Context context, H5Event h5Event) {
        String action = h5Event.action;

        if ("toast".equals(action)) {
            toast(h5Event, mWebView);
        } else if ("hideToast".equals(action)) {
            hideToast();
        }

        // Returns true for both registered actions, even when toast returns early without showing
        // anything.
        return true;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        toast = null;
    }

    private void toast(H5Event h5Event, IH5WebView webView) {
        JSONObject param = h5Event.param;
        // An empty or missing param gets no toast and no reply.
        if (param == null || param.isEmpty() || webView == null) {
            return;
        }

        String content = (H5Utils.getString(param, "content"));
        H5Utils.getString(param, "type");

        int duration = H5Utils.getInt(param, "duration");
        int shortDuration = Toast.LENGTH_SHORT;
        int longDuration = Toast.LENGTH_LONG;
        // For example duration 3000 maps to LENGTH_LONG and the reply comes after 3500 ms, while
        // 1500 maps to LENGTH_SHORT with the reply after 2000 ms.
        if (duration <= 2000) {
            duration = shortDuration;
        } else {
            duration = longDuration;
        }

        showToast(webView.getContext(), content, duration);

        // callback to JS once the toast has been shown long enough
        final IH5WebView finalWebView = webView;
        final H5Event finalEvent = h5Event;
        TaskHelper.runOnUIThread(new Runnable() {
            public void run() {
                JSONObject jObj = new JSONObject();
                jObj.put("toastCallBack", "true");
                finalWebView.callJsBack(jObj, finalEvent.id);
            }
        }, duration == shortDuration ? 2000 : 3500);

    }

    private void showToast(Context context, String textRes, int duration) {
        // The instance is created once and then only has its text and duration changed, so
        // hideToast always cancels the one last shown.
        if (toast == null) {
            toast = Toast.makeText(context, textRes, duration);
        } else {
            toast.setText(textRes);
            toast.setDuration(duration);
        }
        toast.show();
    }

    private void hideToast() {
        if(toast != null) {
            toast.cancel();
        }
    }
}
