/*
 * Bridges page payment actions to PayManager, PayHelper and an external signing activity, and
 * reports results back to the page. execute stores the latest callback context in
 * mwvCallBackContext. The password-check and signing-page results later arrive through
 * callbackCheckPWDJS and onActivityResult, and are answered on that stored context, so they go to
 * whichever call ran last. Order payment and account authorization instead keep the callback of
 * their own call in their listeners.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.AuthListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;
import com.alibaba.wireless.zenlarex.support.IPayHandler;

import app.velsaro.WVCallbackUtil;
import app.webview.WebViewConfigurator;
import app.webview.WvResult;
import app.brivitra.PayHelper;
import logging.AppLog;
import logging.GlobalFlags;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class AliPayHandler extends BaseAliWvApiPlugin implements IPayHandler {
    /**
     * Overwritten by each call that passes the base check, so a result that arrives late is sent
     * to the most recent caller.
     */
    private WVCallBackContext mwvCallBackContext;

    /**
     * Both success and data carry string values: success is "true" or "false", and data and
     * alipayUserId hold the same id, null on failure.
     */
    public void callbackAuthAccountJS(boolean isSuccess, String alipayUserId, WVCallBackContext wvCallBackContext) {

        Map<String, String> map = new HashMap<>();
        map.put("success", String.valueOf(isSuccess));
        map.put("data", alipayUserId);
        map.put("alipayUserId", alipayUserId);

        WvResult result = new WvResult();
        result.success = true;
        result.data = map;

        if (wvCallBackContext == null) {
            return;
        }

        WVCallbackUtil.success(wvCallBackContext, map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded here; onAliPaySignPageResult ignores any that don't
        // carry request code 10001.
        onAliPaySignPageResult(requestCode, data);
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }

        mwvCallBackContext = callbackContext;
        if ("tradePay".equals(action)) {
            JSONObject object = JSON.parseObject(params);
            String orderStr = object.getString("orderStr");
            // An empty orderStr starts no payment and is answered with an error.
            if (!TextUtils.isEmpty(orderStr)) {
                // Both listener methods report through callbackPayOrderJS, whose success flag is
                // always true, so the page has to read resultStatus to learn the outcome.
                PayManager.getInstance().payOrder(mContext, orderStr, new PayListener() {
                    @Override
                    public void onPaySuccess(Context context, String resultStatus, String memo, String result) {
                        callbackPayOrderJS(resultStatus, memo, result, callbackContext);
                    }

                    @Override
                    public void onPayFailed(Context context, String resultStatus, String memo, String result) {
                        callbackPayOrderJS(resultStatus, memo, result, callbackContext);
                    }
                });
            } else if (callbackContext != null) {
                callbackContext.error();
            }
        } else if ("authAccount".equals(action)) {
            // A fresh random id is generated for each authorization request.
            String uuid = UUID.randomUUID().toString();

            PayManager.getInstance().authAlipayAccount(mContext, uuid, "yun", new AlipayUserIdListener() {
                @Override
                public void onSuccess(String alipayAccount) {
                    callbackAuthAccountJS(true, alipayAccount, callbackContext);
                }

                @Override
                public void onFailed() {
                    callbackAuthAccountJS(false, null, callbackContext);
                }
            }, new AuthListener() {
                @Override
                public void onAuthSuccess(Context context, String resultStatus, String result, String param) {
                }

                @Override
                public void onAuthFailed(Context context, String resultStatus, String result, String param) {
                    callbackAuthAccountJS(false, null, callbackContext);
                }
            });
        } else if ("checkPassword".equals(action) || "withholdingSign".equals(action)) {
            if ("withholdingSign".equals(action)) {
                JSONObject jsonObject = JSON.parseObject(params);
                String bizType = jsonObject.getString("bizType");
                String data = jsonObject.getString("data");

                if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(data)) {
                    if (GlobalFlags.isDebuggable()) {
                        ToastUtils.showToastSafe(2, "bizType or data 为空", false);
                    }
                    // Missing fields return false without answering the callback; debug builds
                    // also show a toast.
                    return false;
                }

                //带上登陆态
                JSONObject jsonObject2 = JSON.parseObject(data);
                // The user's session id is added as extern_token inside the data JSON before it is
                // passed to the signing page.
                jsonObject2.put("extern_token", UserInfoManager.getInstance().getSid());

                Intent intent = new Intent("com.alipay.mobilepay.android");
                intent.putExtra("bizType", bizType);
                intent.putExtra("data", jsonObject2.toJSONString());
                // Limits the intent to this app's own package, so only an activity inside the app
                // can receive it.
                intent.setPackage(AppUtil.getPackageName());
                return startAliPaySignPage(intent);
            }
            // The password-check action reaches this branch, but only when the plugin's
            // context is an Activity. The result comes back through callbackCheckPWDJS.
            if (mContext instanceof Activity) {
                JSONObject object = JSON.parseObject(params);
                String orderId = object.getString("orderId");
                String sceneType = object.getString("sceneType");
                String tip = object.getString("tip");
                String uuid = UUID.randomUUID().toString();

                PayHelper.checkPwd(mContext, this, orderId, uuid, sceneType, tip);
            }
        }
        // Reached by every other action the base plugin let through, and also after the password
        // check is started, even when mContext isn't an Activity and nothing was started.
        return true;
    }

    public void callbackPayOrderJS(String resultStatus, String memo, String result, WVCallBackContext wvCallBackContext) {
        JSONObject object = new JSONObject();
        object.put("success", Boolean.TRUE);
        object.put("resultStatus", resultStatus);
        object.put("memo", memo);
        object.put("result", result);
        if (wvCallBackContext == null) {
            return;
        }
        wvCallBackContext.success(object.toString());
    }

    @Override
    public void callbackCheckPWDJS(boolean result, String msg, String code, Object ext) {
        Map<String, Object> map = new HashMap<>();
        map.put("success", result);
        map.put("token", msg);
        map.put("uuid", code);
        map.put("value", ext);
        WvResult wvResult = new WvResult();
        wvResult.success = true;
        wvResult.data = map;
        if (mwvCallBackContext == null) {
            return;
        }
        mwvCallBackContext.success(wvResult.toString());
    }

    /**
     * Prefers the plugin's own context and falls back to the context of the stored callback's web
     * view. Returns null when neither one is an Activity.
     */
    @Nullable
    private Activity getActivity() {
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }
        if (mwvCallBackContext != null && mwvCallBackContext.getWebview() != null &&
                mwvCallBackContext.getWebview().getContext() instanceof Activity) {
            return (Activity) mwvCallBackContext.getWebview().getContext();
        }
        return null;
    }

    private void onAliPaySignPageResult(int requestCode, Intent data) {
        if (requestCode == 10001) {
            if (data == null) {
                return;
            }

            if (GlobalFlags.isDebuggable()) {
                AppLog.errorText("WuYouPay sign result", JSON.toJSONString(data));
            }

            final String errorCode = data.getStringExtra("errorCode");
            // Results without a digits-only errorCode are dropped without a reply. For example,
            // "-1" fails isDigitsOnly because of the minus sign.
            if (TextUtils.isEmpty(errorCode) || !TextUtils.isDigitsOnly(errorCode)) {
                return;
            }

            HashMap map = android.taobao.windvane.extra.uc.e.a("errorCode", errorCode);
            // "0" maps to success "true"; any other digit string, such as "4000", maps to "false".
            // The raw code stays in the map under errorCode.
            map.put("success", Integer.parseInt(errorCode) == 0 ? "true" : "false");
            map.put("data", data.getStringExtra("result"));

            WvResult result = new WvResult();
            result.success = true;
            result.data = map;

            if (mwvCallBackContext == null) {
                return;
            }

            WVCallbackUtil.success(mwvCallBackContext, map);
        }
    }

    private boolean startAliPaySignPage(@NonNull Intent intent) {
        WebViewConfigurator.getInstance();
        AliWvContext v = AliWvContextHolder.get();
        if (v != null) {
            // When a container context is available, the result comes back through this listener,
            // which also requires request code 10001.
            v.startActivityForResult(intent, 10001, new AliWvContext.OnActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    onAliPaySignPageResult(requestCode, data);
                }
            });
        } else {
            Activity a = getActivity();
            if (a == null) {
                // With neither a container context nor an Activity, the signing page isn't started
                // and the action returns false.
                return false;
            }
            a.startActivityForResult(intent, 10001);
        }
        return true;
    }
}
