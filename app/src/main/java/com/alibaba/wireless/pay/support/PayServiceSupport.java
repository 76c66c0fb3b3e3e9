/*
 * Requests payment and account-authorization signatures through NetService, then hands each signed
 * result to the payment SDK's PayTask or AuthTask, or to an app-launch intent, on the main thread.
 * Each public entry point builds a request with system "android", the app version and a scene
 * type, and sends it with asynConnect; a per-request inner callback checks the response in
 * onDataArrive. That callback then posts its follow-up work to the shared main-looper handler.
 * Follow-up work needs the Activity held in mActivity, which only init sets from an Activity
 * context; until then, or after that Activity is collected, posted work returns without calling
 * any listener.
 */
package com.alibaba.wireless.pay.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.AuthListener;
import com.alibaba.wireless.pay.MergePayListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.PayService;
import com.alibaba.wireless.pay.support.auth.request.AlipaySignServiceAuthSignRequest;
import com.alibaba.wireless.pay.support.auth.request.AlipaySignServiceGetAlipayUserIdRequest;
import com.alibaba.wireless.pay.support.auth.response.AlipaySignServiceAuthSignResponse;
import com.alibaba.wireless.pay.support.auth.response.AlipaySignServiceAuthSignResponseData;
import com.alibaba.wireless.pay.support.auth.response.AlipaySignServiceGetAlipayUserIdResponse;
import com.alibaba.wireless.pay.support.auth.response.AlipaySignServiceGetAlipayUserIdResponseData;
import com.alibaba.wireless.pay.support.authalipayapp.request.MtopAlibabaTradeAlipayAccountAuthSignRequest;
import com.alibaba.wireless.pay.support.authalipayapp.request.MtopAlibabaTradeAlipayGetalipayaccountidRequest;
import com.alibaba.wireless.pay.support.request.MtopAlipaySignRequest;
import com.alibaba.wireless.pay.support.response.MTopAlipaySignResponse;
import com.alibaba.wireless.pay.support.response.MTopAlipaySignResponseData;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alipay.android.app.pay.AuthTask;
import com.alipay.android.app.pay.PayTask;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import service.ServiceLocator;

import logging.AppLog;

public class PayServiceSupport implements PayService {
    /**
     * Bound to the main looper, so PayTask, AuthTask and activity starts run on the main thread
     * whatever thread delivers the network callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public static final String PAY_SUCCESS_TO_PAGE = "http://trade.m.market.example/page/buyerOrderList.html#wing";
    public static final String BIZ_TYPE_PAY = "pay";
    public static final String BIZ_TYPE_CONFIRM = "confirm_goods";
    /**
     * Weak so this service does not keep the Activity alive; it is null until init receives an
     * Activity, and every posted Runnable re-reads it at run time.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Format template whose single %s receives the URL-encoded sign result in
     * AuthAlipayAppCallback.
     */
    private static final String ALIPAY_APP_SCHEMA = "alipays://platformapi/startapp?appId=20000067&url=%s";
    private static final String TAG = "Alipay1688";



    /**
     * Produces a one-key JSON object under "supportedThirdPay", serialized to a string and passed
     * as PayTask.pay's extended parameters in both payment paths.
     */
    private String getAlipayExtendParams(Context context) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("supportedThirdPay", AlipayHelper.getSupportedThirdPay(context));
        return jsonObject.toJSONString();
    }

    @Override
    public void init(Context context, ServiceConfig config) {
        // A non-Activity context leaves the previously stored Activity in place, so later
        // callbacks still use it.
        if (context instanceof Activity) {
            if (mActivity != null) {
                // The old reference is cleared before being replaced, so nothing else holding it
                // can reach the previous Activity through it.
                mActivity.clear();
            }
            mActivity = new WeakReference<Activity>((Activity) context);
        }
    }

    /**
     * Sends a sign request for one order; PaySignCallback turns the reply into a PayTask run.
     * synchronized only covers building and sending, since asynConnect returns at once and
     * callbacks from several calls can overlap.
     */
    public synchronized void payOrder(Context context, String orderId, String bizType, PayListener payListener) {

        MtopAlipaySignRequest request = new MtopAlipaySignRequest();
        String version = getVersionName(context);
        request.setSystem("android");
        request.setAppVersion(version);
        request.setOrderId(orderId);
        request.setSceneType(bizType);
        // Both flags are set here and in checkPWD, but not on the authorization requests below.
        request.setNEED_ECODE(true);
        request.setNEED_SESSION(true);

        NetService service = ServiceLocator.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, MTopAlipaySignResponse.class);
        service.asynConnect(netRequest, new PaySignCallback(payListener));

    }

    /**
     * Same sign request as payOrder plus uuid (from appID) and tip; it shares PaySignCallback, so
     * success and failure are handled identically.
     */
    public synchronized void checkPWD(Context context, String orderId, String appID, String bizType,
                                         String tip, PayListener payListener) {

        MtopAlipaySignRequest request = new MtopAlipaySignRequest();
        String version = getVersionName(context);
        request.setSystem("android");
        request.setAppVersion(version);
        request.setOrderId(orderId);
        request.setUuid(appID);
        request.setTip(tip);
        request.setSceneType(bizType);
        request.setNEED_ECODE(true);
        request.setNEED_SESSION(true);

        NetService service = ServiceLocator.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, MTopAlipaySignResponse.class);
        service.asynConnect(netRequest, new PaySignCallback(payListener));

    }


    /**
     * One instance per sign request; it adapts the caller's PayListener to the SDK's listener and
     * decides between starting payment and reporting a sign failure.
     */
    public class PaySignCallback implements NetDataListener{

        private PayListener payListener;
        /**
         * Forwards PayTask outcomes to the caller's PayListener with all arguments unchanged.
         */
        private PayTask.OnPayListener onPayListener = new PayTask.OnPayListener() {
            @Override
            public void onPayFailed(Context context, String resultStatus, String resultMemo, String resultData) {
                payListener.onPayFailed(context, resultStatus, resultMemo, resultData);
            }

            @Override
            public void onPaySuccess(Context context, String resultStatus, String resultMemo, String resultData) {
                payListener.onPaySuccess(context, resultStatus, resultMemo, resultData);
            }
        };


        public PaySignCallback(PayListener payListener) {
            this.payListener = payListener;
        }

        @Override
        public void onProgress(String s, int i, int i1) {

        }

        @Override
        public void onDataArrive(NetResult netResult) {
            // The cast relies on the NetRequest having been built with MTopAlipaySignResponse. A
            // null response or null data falls through every branch, so the listener never hears
            // back.
            MTopAlipaySignResponse response = (MTopAlipaySignResponse) netResult.getData();
            if (response != null && response.getData() != null) {
                final MTopAlipaySignResponseData data = response.getData();
                // isFail() false is the only case that proceeds to payment; anything else takes
                // the error branch.
                if (data != null && !data.isFail()) {
                    // MergePayListener is told the sign succeeded before PayTask starts, on the
                    // callback's own thread.
                    if(payListener instanceof MergePayListener) {
                        ((MergePayListener)payListener).onPaySignSuccess();
                    }
                    // If the Activity is gone when this runs, payment is dropped and neither
                    // listener method is called.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = mActivity != null ? mActivity.get() : null;
                            if (activity == null) {
                                return;
                            }

                            // The model's result string is the signed order info handed to
                            // PayTask; the last argument is always empty.
                            new PayTask(activity, onPayListener).pay(data.getModel().getResult(),
                                    getAlipayExtendParams(activity), "");
                        }
                    });
                } else {
                    AppLog.errorText("Alipay1688", "sign failed");
                    final String[] retMsg = response.getRet();

                    if(retMsg != null && retMsg.length > 0) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                String msg = retMsg[0];
                                // Only messages containing "::" are trimmed to the text after the
                                // last colon, e.g. "CODE::Order closed" becomes "Order closed"; a
                                // message like "A::b:c" yields "c". Empty messages or ones without
                                // "::" are replaced by the fixed fallback text.
                                if (!TextUtils.isEmpty(msg) && msg.contains("::")) {
                                    msg = msg.substring(msg.lastIndexOf(":") + 1);
                                } else {
                                    msg = "支付出现异常!";
                                }
                                Toast.makeText(AppUtil.getApplication(), msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }else {
                        // An absent or empty ret array still gets the same fallback text, via
                        // ToastUtils.
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "支付出现异常!", false);
                    }

                    // On sign failure PayListener.onPayFailed is not called; only a
                    // MergePayListener receives a failure signal, after the toast is queued.
                    if(payListener instanceof MergePayListener) {
                        ((MergePayListener)payListener).onPaySignFailed();
                    }
                }
            }
        }
    }


    /**
     * 支付宝授权不跳转
     */
    public synchronized void authAlipayAccount(Context context, String orderId, String bizType,
                                               AuthListener authListener, AlipayUserIdListener alipayUserIdListener) {

        // The order id travels as targetId. The reply is checked by AuthAlipayAccountCallback,
        // which runs AuthTask with the signed string.
        AlipaySignServiceAuthSignRequest request = new AlipaySignServiceAuthSignRequest();
        String version = getVersionName(context);
        request.setSystem("android");
        request.setAppVersion(version);
        request.setTargetId(orderId);
        request.setSceneType(bizType);

        NetService service = ServiceLocator.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, AlipaySignServiceAuthSignResponse.class);
        service.asynConnect(netRequest, new AuthAlipayAccountCallback(bizType, authListener,
                alipayUserIdListener));
    }

    /**
     * 获取支付宝授权
     */

    public void authAlipayApp(Context context, String bizType, String returnURL, String paramForReturnURL) {
        // Has no listener: the result is either launching the external app through
        // ALIPAY_APP_SCHEMA or a toast. The reply is parsed with the same response class as
        // authAlipayAccount.
        MtopAlibabaTradeAlipayAccountAuthSignRequest request = new MtopAlibabaTradeAlipayAccountAuthSignRequest();
        String version = getVersionName(context);
        request.setSystem("android");
        request.setAppVersion(version);
        request.setSceneType(bizType);
        request.setReturnUrl(returnURL);
        request.setParamForReturnUrl(paramForReturnURL);

        NetService service = ServiceLocator.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, AlipaySignServiceAuthSignResponse.class);
        service.asynConnect(netRequest, new AuthAlipayAppCallback());
    }

    /**
     * The private constructor means only the outer class creates it, once per authAlipayApp call.
     */
    public class AuthAlipayAppCallback implements NetDataListener{

        private AuthAlipayAppCallback() {
        }

        @Override
        public void onProgress(String s, int i, int i1) {

        }

        @Override
        public void onDataArrive(NetResult netResult) {
            AlipaySignServiceAuthSignResponse response =
                    (AlipaySignServiceAuthSignResponse) netResult.getData();
            if (response != null && response.getData() != null) {
                final AlipaySignServiceAuthSignResponseData data = response.getData();

                // Proceeding needs both HTTP status 200 and a model reporting isAuthSuccesss();
                // every other combination drops to the failure logging below.
                if (data != null && data.httpStatusCode == 200) {
                    AlipaySignServiceAuthSignResponseData.AlipayAuthSignModel model = data.model;
                    if (model != null && model.isAuthSuccesss()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = mActivity != null ? mActivity.get() : null;
                                if (activity == null) {
                                    return;
                                }
                                // An empty result string ends here silently, with no toast and no
                                // launch.
                                if (!TextUtils.isEmpty(data.model.result)) {
                                    // Encoding keeps the whole sign result as a single query value
                                    // inside the template; the one-argument URLEncoder.encode uses
                                    // the platform default charset.
                                    String url = String.format(ALIPAY_APP_SCHEMA, URLEncoder.encode(data.model.result));
                                    if(logging.GlobalFlags.isDebuggable()) {
                                        AppLog.errorText("ALIPAY_APP_AUTH", url);
                                    }
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.setData(Uri.parse(url));
                                    // The VIEW intent is started through IntentPackageAdapter with
                                    // the current Activity as the starting context.
                                    IntentPackageAdapter.startActivity(activity, intent);
                                }
                            }
                        });
                        // Returning here keeps the success path from also running the failure
                        // logging below.
                        return;
                    }

                }
                // Reached when data is null, status is not 200, the model is null or authorization
                // was not successful.
                AppLog.errorText(TAG, "sign failed");
                // Only debuggable builds show anything to the user here: the response JSON is
                // logged and non-empty ret entries are joined, e.g. {"A","","B"} becomes "A, B, "
                // with the trailing separator kept. Release builds only log.
                if (logging.GlobalFlags.isDebuggable()) {
                    AppLog.errorText(TAG, JSON.toJSONString(response));
                    String[] ret = response.getRet();
                    if(ret != null && ret.length > 0){
                        StringBuilder sb = new StringBuilder();
                        for (String r : ret) {
                            if(!TextUtils.isEmpty(r)) {
                                sb.append(r);
                                sb.append(", ");
                            }
                        }
                        // Empty when every ret entry is empty, so the fixed message is shown
                        // instead.
                        if(sb.length() > 0) {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, sb.toString(), false);
                        }else {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "获取支付宝授权加签信息失败", false);
                        }
                    }
                }
            } else {
                // A null response or null data gets a user-facing toast in every build type,
                // unlike the debug-only branch above.
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "支付宝授权失败", false);
            }
        }
    }

    /**
     * Adapts the caller's AuthListener to AuthTask for one authAlipayAccount request.
     */
    public class AuthAlipayAccountCallback implements NetDataListener{

        private AuthTask.OnAuthListener onAuthListener;

        public AuthAlipayAccountCallback(String bizType, final AuthListener authListener,
                                         final AlipayUserIdListener alipayUserIdListener) {
            // Built once in the constructor and reused by the posted Runnable; it forwards
            // AuthTask results verbatim.
            this.onAuthListener = new AuthTask.OnAuthListener() {
                @Override
                public void onAuthSuccess(Context context, final String resultStatus,
                                          final String resultMemo, final String resultData) {
                    authListener.onAuthSuccess(context, resultStatus, resultMemo, resultData);
                }

                @Override
                public void onAuthFailed(Context context, final String resultStatus,
                                         final String resultMemo, final String resultData) {
                    authListener.onAuthFailed(context, resultStatus, resultMemo, resultData);
                }
            };

        }

        @Override
        public void onProgress(String s, int i, int i1) {

        }

        @Override
        public void onDataArrive(final NetResult netResult) {
            AlipaySignServiceAuthSignResponse response =
                    (AlipaySignServiceAuthSignResponse) netResult.getData();
            if(response != null && response.getData() != null){
                final AlipaySignServiceAuthSignResponseData data = response.getData();

                if(data != null && data.httpStatusCode == 200) {
                    AlipaySignServiceAuthSignResponseData.AlipayAuthSignModel model = data.model;
                    if(model != null && model.isAuthSuccesss()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = mActivity != null ? mActivity.get() : null;
                                if (activity == null) {
                                    return;
                                }
                                // The model's result is the signed authorization string given to
                                // AuthTask.
                                new AuthTask(activity, onAuthListener).auth(data.model.result);
                            }
                        });
                        return;
                    }

                }

                // Failure is only logged; AuthListener is not notified, and a null response or
                // null data is not even logged.
                AppLog.errorText(TAG, "sign failed");
            }
        }
    }


    /**
     * Not synchronized, unlike getAlipayUserId; requestId is sent as authCode, and the reply goes
     * through the same GetAlipayUserIdCallback.
     */
    public void getAlipayAccountId(Context context, String sceneType, String requestId,
                                   AlipayUserIdListener alipayUserIdListener) {
        MtopAlibabaTradeAlipayGetalipayaccountidRequest request =
                new MtopAlibabaTradeAlipayGetalipayaccountidRequest();
        request.setSceneType(sceneType);
        request.setAuthCode(requestId);

        NetService service = ServiceLocator.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, AlipaySignServiceGetAlipayUserIdResponse.class);
        service.asynConnect(netRequest, new GetAlipayUserIdCallback(alipayUserIdListener));
    }

    /**
     * 获取支付宝userid
     */
    public synchronized void getAlipayUserId(Context context, String sceneType, String requestId,
                                             AlipayUserIdListener alipayUserIdListener) {
        // Here requestId is sent as alipayOpenId; only the request class and field differ from
        // getAlipayAccountId.
        AlipaySignServiceGetAlipayUserIdRequest request = new AlipaySignServiceGetAlipayUserIdRequest();
        request.setSceneType(sceneType);
        request.setAlipayOpenId(requestId);

        NetService service = ServiceLocator.get(NetService.class);
        NetRequest netRequest = new NetRequest(request,
                AlipaySignServiceGetAlipayUserIdResponse.class);
        service.asynConnect(netRequest, new GetAlipayUserIdCallback(alipayUserIdListener));

    }

    /**
     * Each onDataArrive calls exactly one of onSuccess or onFailed, so callers of either lookup
     * always get a result.
     */
    public class GetAlipayUserIdCallback implements NetDataListener{

        private AlipayUserIdListener alipayUserIdListener;

        public GetAlipayUserIdCallback(AlipayUserIdListener alipayUserIdListener) {
            this.alipayUserIdListener = alipayUserIdListener;
        }

        @Override
        public void onProgress(String s, int i, int i1) {

        }

        @Override
        public void onDataArrive(NetResult netResult) {
            AlipaySignServiceGetAlipayUserIdResponse response =
                    (AlipaySignServiceGetAlipayUserIdResponse) netResult.getData();
            if (response != null && response.getData() != null) {
                AlipaySignServiceGetAlipayUserIdResponseData data = response.getData();
                // Success requires status 200 and a non-null model, which is passed to the
                // listener as is.
                if (data != null && data.httpStatusCode == 200 && data.model != null) {
                    alipayUserIdListener.onSuccess(data.model);
                    return;
                }
                // The listener hears of failure before any debug diagnostics or toasts are
                // produced.
                alipayUserIdListener.onFailed();

                if (logging.GlobalFlags.isDebuggable()) {
                    AppLog.errorText(TAG, JSON.toJSONString(response));
                    String[] ret = response.getRet();
                    if(ret != null && ret.length > 0){
                        StringBuilder sb = new StringBuilder();
                        for (String r : ret) {
                            if(!TextUtils.isEmpty(r)) {
                                sb.append(r);
                                sb.append(", ");
                            }
                        }
                        if(sb.length() > 0) {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, sb.toString(), false);
                        }else {
                            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "获取支付宝userid失败",
                                    false);
                        }
                    }
                }
            } else {
                // Covers both a null response and a null data payload; the toast is shown only in
                // debuggable builds.
                alipayUserIdListener.onFailed();
                if (logging.GlobalFlags.isDebuggable()) {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "获取支付宝userid失败 response=null",
                            false);
                }
            }
        }
    }



    /**
     * The lifecycle hooks below do nothing; init is the only method that changes this service's
     * state.
     */
    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destory() {

    }

    /**
     * Takes an already-signed order string, so no sign request is sent. PayTask runs on the main
     * thread, and if no Activity is available the call is dropped without notifying payListener.
     */
    @Override
    public void payOrder(final String orderStr, final PayListener payListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mActivity != null) {
                    Activity activity = mActivity.get();
                    if(activity != null) {
                        new PayTask(activity, new PayTask.OnPayListener() {
                            @Override
                            public void onPayFailed(Context context, String s, String s1, String s2) {
                                payListener.onPayFailed(context, s, s1, s2);
                            }

                            @Override
                            public void onPaySuccess(Context context, String s, String s1, String s2) {
                                payListener.onPaySuccess(context, s, s1, s2);
                            }
                        }).pay(orderStr, getAlipayExtendParams(activity), "");
                    }
                }
            }
        });

    }

    public static String getVersionName(Context context) {
        String versionName = "6.0.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context
                    .getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            AppLog.errorThrowable("VersionUtil", e.getMessage(), e);
        }
        return versionName;
    }
}
