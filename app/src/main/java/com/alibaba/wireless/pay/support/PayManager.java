/*
 * A lazily created singleton that routes payment and Alipay authorization requests to the
 * registered PayService. Each call looks up the service, initializes it with the caller's context
 * and a null config, and delegates; the public methods are synchronized on the singleton. Account
 * authorization is wrapped in AuthAlipayAccountListener, which parses an open id from the auth
 * result and asks the service for the user id. App authorization first checks that the package
 * named in isAlipayInstall is present. The three-argument form also stores an id listener, which
 * stays set until resetAlipayUserIdListener clears it.
 */
package com.alibaba.wireless.pay.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.AuthListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.PayService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

public class PayManager {
    private static final String TAG = "PayManager";

    public static final String BIZ_TYPE_PAY = "pay";
    public static final String BIZ_TYPE_CONFIRM = "confirm_goods";

    public static final String RETUNR_URL_AUTH_ALIPAY_APP = "scme2017080208007671d31788://authAlipayResult";
    public static final String SCENE_TYPE_AUTH_ALIPAY_APP = "common";

    private static PayManager mInstance;

    /**
     * Creates the instance on the first call and returns that same object afterward.
     */
    public static PayManager getInstance(){
        if (mInstance == null) {
            mInstance = new PayManager();
        }
        return mInstance;
    }

    public synchronized void payOrder(Context context, String orderIds, String orderPayType, PayListener payListener) {
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(context, null);
        payService.payOrder(context, orderIds, orderPayType, payListener);
    }

    public synchronized void payOrder(Context context, String orderStr, PayListener payListener) {
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(context, null);
        payService.payOrder(orderStr, payListener);
    }

    public synchronized void checkPWD(Context context, String deviceCode, String token, String from,
                                      String payType, PayListener payListener) {
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(context, null);
        payService.checkPWD(context, deviceCode, token, from, payType, payListener);
    }

    public synchronized void authAlipayAccount(Context context, String authInfo, String sceneType, AlipayUserIdListener alipayUserIdlistenter){
        // Passes a null auth listener, so only the id listener hears the outcome.
        authAlipayAccount(context, authInfo, sceneType, alipayUserIdlistenter, null);
    }

    public synchronized void authAlipayAccount(Context context, String authInfo, String sceneType, AlipayUserIdListener alipayUserIdlistenter, AuthListener authListener){
        // On success, the wrapper forwards the raw result to the auth listener and then starts the
        // user id lookup that reports to the id listener.
        AuthAlipayAccountListener authListener1 = new AuthAlipayAccountListener(sceneType, alipayUserIdlistenter, authListener);
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(context, null);
        payService.authAlipayAccount(context, authInfo, sceneType, authListener1, alipayUserIdlistenter);
    }

    /**
     * Shared by all callers of the singleton; each call to the three-argument authAlipayApp
     * replaces it.
     */
    private AlipayUserIdListener alipayUserIdListener;
    public synchronized void authAlipayApp(Context context, String paramForReturnUrl, AlipayUserIdListener alipayUserIdListener) {
        this.alipayUserIdListener = alipayUserIdListener;
        // When the app is missing, the listener is failed right away and cleared, so no stale
        // listener remains.
        if (!PayManager.isAlipayInstall()) {
            ToastUtil.showToast("亲，绑定前请先安装支付包APP哦!");
            if (this.alipayUserIdListener != null) {
                this.alipayUserIdListener.onFailed();
                resetAlipayUserIdListener();
            }
        } else {
            // Reentrant call on the same lock; it checks installation a second time and then
            // launches authorization with the fixed scene type and return scheme.
            authAlipayApp(context, paramForReturnUrl);
        }
    }

    public synchronized void authAlipayApp(Context context, String paramForReturnUrl) {
        if (!PayManager.isAlipayInstall()) {
            ToastUtil.showToast("亲，绑定前请先安装支付包APP哦!");
        }else {
            PayService payService = ServiceManager.get(PayService.class);
            payService.init(context, null);
            // The return scheme and the caller's parameter are handed over so the Alipay app can
            // send them back on return.
            payService.authAlipayApp(context, SCENE_TYPE_AUTH_ALIPAY_APP, RETUNR_URL_AUTH_ALIPAY_APP, paramForReturnUrl);
        }

    }

    public synchronized void  getAlipayAccountId(Context context, String redirectUrl, AlipayUserIdListener listener) {
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(context, null);
        // Always uses the fixed scene type, whatever the caller's context.
        payService.getAlipayAccountId(context, SCENE_TYPE_AUTH_ALIPAY_APP, redirectUrl, listener);
    }

    public AlipayUserIdListener getAlipayUserIdListener() {
        return alipayUserIdListener;
    }

    public void resetAlipayUserIdListener() {
        this.alipayUserIdListener = null;
    }


    /**
     * Inner class, so each instance keeps a reference to the PayManager that created it.
     */
    public class AuthAlipayAccountListener implements AuthListener {
        String sceneType;
        AlipayUserIdListener alipayUserIdListener;
        AuthListener outerAuthListener;
        public AuthAlipayAccountListener(String sceneType, AlipayUserIdListener alipayUserIdlistenter, AuthListener outerAuthListener) {
            this.sceneType = sceneType;
            this.alipayUserIdListener = alipayUserIdlistenter;
            this.outerAuthListener = outerAuthListener;
        }

        @Override
        public void onAuthSuccess(Context context, String resultStatus, String memo, String result) {
            // The outer listener hears the raw result before the open id is parsed, and it is
            // skipped when null.
            if (outerAuthListener != null) {
                outerAuthListener.onAuthSuccess(context, resultStatus, memo, result);
            }
            // 从结果中取出 alipay_open_id（去掉两端引号），再查询支付宝用户 id
            if (!TextUtils.isEmpty(result) && result.contains("alipay_open_id=")) {
                // Assumes the result is a list of key=value pairs joined by "&".
                String[] split = result.split("&");
                for (int i = 0; i < split.length; i++) {
                    String item = split[i];
                    if (item.startsWith("alipay_open_id=")) {
                        // Skips the 15-character key plus one more character and drops the last
                        // one, which strips the surrounding quotes. For example,
                        // alipay_open_id="X1" (19 characters) gives substring(16, 18), which is
                        // "X1". The value must be quoted: an unquoted value loses its first and
                        // last characters, and an empty value makes substring throw.
                        String openId = item.substring("alipay_open_id=".length()+1, item.length() - 1);

                        PayService payService = ServiceManager.get(PayService.class);
                        payService.init(context, null);
                        payService.getAlipayUserId(context, sceneType, openId, alipayUserIdListener);

                        // Only the first matching pair is used, and the log below runs only when
                        // none matched.
                        return;
                    }
                }
            }
            // Also reached when the key appears in the result but not at the start of any pair,
            // since contains passes there while startsWith fails.
            Log.d(TAG, "很遗憾，结果中没有找到openid");
        }

        @Override
        public void onAuthFailed(Context context, String resultStatus, String memo, String result) {
            if (outerAuthListener != null) {
                outerAuthListener.onAuthFailed(context, resultStatus, memo, result);
            }
        }
    }

    /**
     * Returns true only if the PackageManager finds the named package; any exception, including
     * NameNotFoundException, gives false.
     */
    public static boolean isAlipayInstall() {
        PackageManager pm = AppUtil.getApplication().getPackageManager();
        try {
            pm.getPackageInfo("com.eg.android.AlipayGphone", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Throwable e) {
            return false;
        }
        return true;
    }
}
