/*
 * Serves the "mtop" action by running the request on a worker through TaskHelper.execute, so
 * handleEvent returns before it finishes. The worker gets an IMspEnvProvider and reads apiName,
 * apiVersion, the boolean flags, type, ttid and the data object from the event param. It then
 * calls provider.mtop and sends the returned JSON back to JS under the event id. A missing
 * provider, empty apiName, null result or thrown exception is answered through H5Utils.sendError
 * instead. A null event or context gets no reply at all.
 */
package com.alipay.android.msp.ui.webview.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.ui.webview.jsbridge.H5Event;
import com.alipay.android.msp.ui.webview.web.H5Utils;
import com.alipay.android.msp.ui.webview.web.IH5WebView;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.phone.inside.api.IMspEnvProvider;
import com.alipay.android.phone.inside.service.InsideOperationService;

public class H5MtopPlugin extends BaseH5Plugin {
    public static final String MTOP = "mtop";
    private IH5WebView mWebView = null;

    public H5MtopPlugin(IH5WebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPrepare(H5PluginFilter filter) {
        filter.addAction(H5MtopPlugin.MTOP);
    }

    @Override
    public boolean handleEvent(Context context, H5Event h5Event) {
        // True only for "mtop"; any other action returns false so the manager can offer the event
        // to other plugins.
        boolean result = false;
        String action = h5Event.action;

        if (H5MtopPlugin.MTOP.equals(action)) {
            mtop(h5Event, context);
            result = true;
        }
        return result;
    }

    private void mtop(H5Event h5Event, Context context) {
        TaskHelper.execute(new MTopRequest(h5Event, context));
    }

    private class MTopRequest implements Runnable {
        H5Event event = null;
        Context context = null;

        public MTopRequest(H5Event event, Context context) {
            this.event = event;
            this.context = context;
        }

        public void run() {
            if (event == null || context == null) {
                return;
            }
            JSONObject param = event.param;
            IMspEnvProvider provider = null;
            try {
                // A failing lookup is logged and treated like a missing provider, which leads to
                // UNKNOWN_ERROR.
                provider = InsideOperationService.getInstance().getMspEnvProvider(context);
            } catch (Throwable t) {
                LogUtil.printExceptionStackTrace(t);
            }
            if (provider != null) {
                String apiName = H5Utils.getString(param, "apiName");
                if (TextUtils.isEmpty(apiName)) {
                    H5Utils.sendError(mWebView, event, H5Event.Error.INVALID_PARAM);
                    return;
                }
                // apiName is removed from the event's own param object after reading, so later
                // readers of event.param no longer see it.
                param.remove("apiName");

                String apiVersion = H5Utils.getString(param, "apiVersion");
                // A missing version becomes "*"; for example {apiName:"a.b",data:{}} calls mtop
                // with version "*" and data "{}".
                if (TextUtils.isEmpty(apiVersion)) {
                    apiVersion = "*";
                } else {
                    param.remove("apiVersion");
                }

                boolean usePost = H5Utils.getBoolean(param, "usePost", false);

                boolean bNeedEcode = H5Utils.getBoolean(param, "needEcodeSign", false);
                boolean bNeedSession = H5Utils.getBoolean(param, "needWua", false);

                String type = H5Utils.getString(param, "type");
                String eagleeyex = H5Utils.getString(param, "tb_eagleeyex_scm_project");
                System.currentTimeMillis();

                // fastjson returns null when "data" is absent, and the call below then passes null
                // instead of a JSON string.
                JSONObject data = param.getJSONObject("data");
                String ttid = H5Utils.getString(param, "ttid");
                // Falls back to a ttid inside data; for example, a param without ttid but with
                // data {ttid:"x"} sends "x".
                if (TextUtils.isEmpty(ttid)) {
                    ttid = H5Utils.getString(data, "ttid");
                }

                try {
                    org.json.JSONObject info = provider.mtop(apiName, apiVersion, bNeedEcode, bNeedSession,
                            data == null ? null : data.toJSONString(), ttid, type, eagleeyex, usePost);

                    if (info != null) {
                        // Success sends only the provider's JSON and returns, skipping the error
                        // reply below.
                        mWebView.callJsBack(info, event.id);
                        return;
                    }
                } catch (Throwable t) {
                    LogUtil.printExceptionStackTrace(t);
                }
                // Reached when the provider returned null or threw.
                H5Utils.sendError(mWebView, event, H5Event.Error.UNKNOWN_ERROR);
            } else {
                H5Utils.sendError(mWebView, event, H5Event.Error.UNKNOWN_ERROR);
            }
        }
    }
}
