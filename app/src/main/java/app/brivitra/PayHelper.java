/*
 * Runs a payment password check through PayManager and passes its outcome to an IPayHandler, and
 * separately maps a payment success or failure to a follow-up page action. checkPwd builds a
 * CheckPwdPayListener and hands it to PayManager, which later calls onPaySuccess or onPayFailed.
 * On success a token is parsed from the URL-encoded JSON result and reported; on failure the
 * handler gets false with no data. BriviTraListener keeps a success URL and a failure URL and, on
 * either callback, logs the result and then reloads the current web context, does nothing, or
 * routes to the URL.
 */
package app.brivitra;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;
import com.alibaba.wireless.zenlarex.support.IPayHandler;

import app.webview.WebViewConfigurator;

import app.nav2.NavRouter;

import java.net.URLDecoder;

import logging.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayHelper {

    /**
     * Synchronized on the class, so concurrent calls start checks one at a time. The listener is
     * created first, but when context is null or not an Activity no check is started and the
     * handler never gets a callback.
     */
    public synchronized static void checkPwd(Context context, IPayHandler payHandler, String bizOrderId, String aliUserId, String codeData, String signData) {
        CheckPwdPayListener listener = new CheckPwdPayListener(payHandler, aliUserId);
        if(context != null && context instanceof Activity){
            PayManager.getInstance().checkPWD(context, bizOrderId, aliUserId, codeData, signData, listener);
        }
    }

    public static final class CheckPwdPayListener implements PayListener {
        /**
         * Set from the constructor's second argument and passed back to the handler only on
         * success.
         */
        public final String bizOrderId;
        public final IPayHandler payHandler;

        public CheckPwdPayListener(IPayHandler payHandler, String bizOrderId) {
            this.bizOrderId = bizOrderId;
            this.payHandler = payHandler;
        }

        @Override
        public void onPaySuccess(Context context, String returnUrl, String result, String extra) {
            // The result arrives URL-encoded, and the one-argument decode uses the platform
            // default charset. If the decoded text is not JSON or has no "token" key, the
            // JSONException is caught and the handler gets no callback at all.
            String decodeString = URLDecoder.decode(result);
            try {
                JSONObject object = new JSONObject(decodeString);
                String token = object.getString("token");
                if(payHandler != null) {
                    payHandler.callbackCheckPWDJS(true, token, this.bizOrderId, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPayFailed(Context context, String returnUrl, String orderId, String result) {
            if(payHandler != null) {
                payHandler.callbackCheckPWDJS(false, null, null, null);
            }
        }
    }

    public static final class BriviTraListener implements PayListener {
        /**
         * Both URLs are volatile, so a value written on one thread is seen by the thread that runs
         * the callback.
         */
        public volatile String successUrl;
        public volatile String failUrl;

        public BriviTraListener(String returnUrl, String failUrl) {
            this.successUrl = returnUrl;
            this.failUrl = failUrl;
        }

        @Override
        public void onPayFailed(Context context, String status, String type, String orderId) {
            AppLog.logDebug("BriviTraManager", "PayService.onPayFailed");
            handlePayResult(status, type, status, this.failUrl);
        }

        @Override
        public void onPaySuccess(Context context, String status, String type, String orderId) {
            AppLog.logDebug("BriviTraManager", "PayService onPaySuccess");
            handlePayResult(status, type, status, this.successUrl);
        }

        public final void handlePayResult(String result, String message, String resultStatus, String returnUrl) {
            AppLog.logDebug("BriviTraManager", "PayService result:" + result);
            AppLog.logDebug("BriviTraManager", "PayService memo:" + message);
            AppLog.logDebug("BriviTraManager", "PayService resultStatus:" + resultStatus);
            if (!TextUtils.isEmpty(this.successUrl)) {
                AliWvContext context;

                // "refresh" reloads the current ZenlaRex page, but only when its base context is
                // an Activity; "back" does nothing here; any other value is opened as a URI.
                if ("refresh".equals(returnUrl)) {
                    WebViewConfigurator.getInstance();
                    context = AliWvContextHolder.get();
                    // With no current web context there is nothing to reload, so the result is
                    // dropped.
                    if (null == context) {
                        return;
                    }

                    if (context.getBaseContext() instanceof Activity) {
                        context.reload();
                    }
                } else if (!"back".equals(returnUrl)) {
                    NavRouter.create(null).navigate(Uri.parse(returnUrl));
                }
            }
        }
    }
}
