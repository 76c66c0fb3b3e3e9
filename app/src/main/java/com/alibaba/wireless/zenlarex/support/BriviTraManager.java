/*
 * Passes payment and password-check requests to PayManager, but only when the given context is an
 * Activity, and handles each outcome in a listener object. payOrder wraps the two callback strings
 * in a PayResultListener; when payment ends, the chosen string makes the listener reload the
 * current web container context, do nothing, or navigate to it as a URL. checkPWD wraps the
 * handler and the caller's token in a CheckPwdPayResultListener, which reports the outcome through
 * onCheckPwdOver. Both entry points are static synchronized, so concurrent calls on this class run
 * one at a time.
 */
package com.alibaba.wireless.zenlarex.support;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.zenlarex.AliWvAppMgr;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BriviTraManager {

    private static final String TAG = "BriviTraManager";

    /**
     * 支付接口
     * @param tradeNo 订单号
     * @param bizType 支付类型
     * @param succCallbackType 成功回调类型
     * @param failCallbackType 失败回调类型
     */
    public static synchronized void payOrder(Context context, String tradeNo, String bizType, String succCallbackType, String failCallbackType) {
        // A null or non-Activity context returns silently, so neither listener is ever called and
        // the caller gets no callback.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        PayResultListener listener = new PayResultListener(succCallbackType, failCallbackType);
        PayManager.getInstance().payOrder(context, tradeNo, bizType, listener);
    }

    /**
     * With a null handler the outcome is dropped; the fourth argument passed on from here is
     * always null.
     */
    private static void onCheckPwdOver (boolean isSuccess, IPayHandler payHandler, String pwdToken, String payToken) {
        if( payHandler != null ){
            payHandler.callbackCheckPWDJS(isSuccess, pwdToken, payToken, null);
        }
    }

    /**
     * 验证支付密码
     * @param payHandler
     * @param tradeNo
     * @param token
     * @param title
     * @param desc
     */
    public static synchronized void checkPWD(Context context, IPayHandler payHandler, String tradeNo, String token, String title, String desc){
        // If the context check below fails, this listener is never used and payHandler is never
        // notified.
        CheckPwdPayResultListener checkPwdPayResultListener = new CheckPwdPayResultListener(payHandler, token);
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        PayManager.getInstance().checkPWD(context, tradeNo, token, title, desc, checkPwdPayResultListener);
    }

    public static class CheckPwdPayResultListener implements PayListener {

        private IPayHandler payHandler;
        private String payToken;

        public CheckPwdPayResultListener(IPayHandler payHandler, String token) {
            this.payToken = token;
            this.payHandler = payHandler;
        }
        @Override
        public void onPaySuccess(Context context, String result, String memo, String resultStatus) {
            // memo should decode to a JSON object, for example one containing "token":"abc", which
            // gives mVerifyToken "abc" and passes it with the caller's payToken.
            String deResult = URLDecoder.decode(memo);
            try {
                JSONObject jsonObject = new JSONObject(deResult);
                String mVerifyToken = jsonObject.getString("token");
                onCheckPwdOver(true, payHandler, mVerifyToken, payToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPayFailed(Context context, String result, String memo, String resultStatus) {
            // On failure both tokens are null, including the caller's own payToken.
            onCheckPwdOver(false, payHandler, null, null);
        }
    }

    /**
     * 支付回调
     *
     */
    private static class PayResultListener implements PayListener {

        /**
         * Set once in the constructor; each holds either a reserved word or a URL.
         */
        volatile private String /*由 JS 传递的回调地址*/ /*用来判断支付成功后，回调的手段*/ mSuccCallbackUrl,mFailCallbackUrl;
        /**
         * Reserved callback values: "refresh" reloads the current container, and "back" stops
         * without further action. Any other non-empty value is parsed as a navigation URL.
         */
        private static final String /*支付成功后，回调类型*/ TYPE_BACK_AND_REFRESH = "refresh",TYPE_BACK = "back";

        PayResultListener(String succCallbackUrl, String failCallbackUrl){
            this.mSuccCallbackUrl = succCallbackUrl;
            this.mFailCallbackUrl = failCallbackUrl;
        }

        @Override
        public void onPaySuccess(Context activity, String result, String memo, String resultStatus) {
            Log.e(TAG, "PayService onPaySuccess");
            onPayOver(activity, result, memo, result, mSuccCallbackUrl);
        }

        @Override
        public void onPayFailed(Context activity, String result, String memo, String resultStatus) {
            Log.e(TAG, "PayService.onPayFailed");
            onPayOver(activity, result, memo, result, mFailCallbackUrl);
        }

        /**
         * A null or empty callback string means payment ends with only the log lines.
         */
        private void onPayOver(Context context, String result, String memo, String resultStatus, String callbackUrl) {
            Log.e(TAG, "PayService result:" + result);
            Log.e(TAG, "PayService memo:" + memo);
            Log.e(TAG, "PayService resultStatus:" + resultStatus);

            if(!TextUtils.isEmpty(callbackUrl)){
                if(TYPE_BACK_AND_REFRESH.equals(callbackUrl)){
                    AliWvContext aliWvContext = AliWvAppMgr.getInstance().getAliWvContext();
                    // With no current container context, nothing is reloaded.
                    if(null == aliWvContext) return;
                    // The reload runs only while the container's base context is an Activity.
                    if(aliWvContext.getBaseContext() instanceof Activity) {
                        aliWvContext.reload();
                    }
                } else if(!TYPE_BACK.equals(callbackUrl)) {//常规 URL 的回调
                    // Navigation starts from a null source, so it does not depend on the context
                    // passed to the listener.
                    Nav.from(null).to(Uri.parse(callbackUrl));
                }
            }
        }
    }
}
