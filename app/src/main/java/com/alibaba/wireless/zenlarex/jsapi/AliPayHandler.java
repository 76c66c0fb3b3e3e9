/*
 * Handles Alipay-related page calls (tradePay, authAccount, withholdingSign and checkPassword),
 * each starting an asynchronous flow whose listener answers the script later. tradePay and
 * authAccount pass the call's callback into anonymous listeners that format results through
 * callbackPayOrderJS and callbackAuthAccountJS. withholdingSign launches an activity through the
 * current AliWvContext and parses the returned intent. checkPassword hands this object to
 * BriviTraManager, which answers through callbackCheckPWDJS using the stored callback of the
 * latest call that passed the base check.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.AuthListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.AliWvAppMgr;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.support.IPayHandler;
import com.alibaba.wireless.zenlarex.support.BriviTraManager;

import java.util.HashMap;
import java.util.UUID;

public class AliPayHandler extends BaseAliWvApiPlugin implements IPayHandler {
    /**
     * Set by every call that passes the base check; read only by callbackCheckPWDJS.
     */
    private WVCallBackContext mwvCallBackContext = null;

    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        boolean result;

        if (!super.execute(action, params, wvCallBackContext)) {
            result = false;
        } else {
            // Stored before dispatch, so even calls that later return false replace the callback a
            // pending password check will answer.
            mwvCallBackContext = wvCallBackContext;
            if ("tradePay".equals(action)) {
                JSONObject parmsJSON = JSON.parseObject(params);
                // A missing or empty orderStr answers the script with an error and starts no
                // payment.
                String orderInfo = parmsJSON.getString("orderStr");
                if (!TextUtils.isEmpty(orderInfo)) {
                    // Success and failure both go to the same formatter, so the script tells them
                    // apart only by the resultStatus code.
                    PayManager.getInstance().payOrder(mContext, orderInfo, new PayListener() {
                        @Override
                        public void onPaySuccess(Context context, String retCode, String retMsg, String orderId) {
                            callbackPayOrderJS(retCode, retMsg, orderId, wvCallBackContext);
                        }

                        @Override
                        public void onPayFailed(Context context, String retCode, String retMsg, String orderId) {
                            callbackPayOrderJS(retCode, retMsg, orderId, wvCallBackContext);
                        }
                    });
                } else if (wvCallBackContext != null) {
                    wvCallBackContext.error();
                }
            } else if ("authAccount".equals(action)) {
                // A fresh random request id is made for every auth call; "yun" is passed through
                // as given.
                String requestId = UUID.randomUUID().toString();
                // onAuthSuccess below does nothing, so a positive answer comes only from onSuccess
                // with a user id; failure from either listener reports success "false" with a null
                // id.
                PayManager.getInstance().authAlipayAccount(mContext, requestId, "yun", new AlipayUserIdListener() {
                    @Override
                    public void onSuccess(String alipayUserId) {
                        callbackAuthAccountJS(true, alipayUserId, wvCallBackContext);
                    }

                    @Override
                    public void onFailed() {
                        callbackAuthAccountJS(false, null, wvCallBackContext);
                    }
                }, new AuthListener() {
                    @Override
                    public void onAuthSuccess(Context context, String retCode, String retMsg, String authInfo) {

                    }

                    @Override
                    public void onAuthFailed(Context context, String retCode, String retMsg, String detail) {
                        callbackAuthAccountJS(false, null, wvCallBackContext);
                    }

                });
            } else if ("withholdingSign".equals(action)) {
                JSONObject json = JSON.parseObject(params);
                String bizType = json.getString("bizType");
                String data = json.getString("data");
                // Both fields are required; when one is missing the method returns false without
                // answering the callback, showing a toast only in debug builds.
                if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(data)) {
                    if (Global.isDebug()) {
                        ToastUtil.showToastWithIcon("bizType or data 为空", 2);
                    }
                    return false;
                }

                // Launching the signing activity needs the app's current AliWvContext; without one
                // the call returns false with no callback.
                AliWvContext context = AliWvAppMgr.getInstance().getAliWvContext();
                if (context == null) {
                    if (Global.isDebug()) {
                        ToastUtil.showToastWithIcon("AliWvContext 为空", 2);
                    }
                    return false;
                }

                Intent intent = new Intent("com.alipay.mobilepay.android");
                intent.putExtra("bizType", bizType);
                intent.putExtra("data", data);
                // setPackage limits resolution of this action to activities inside this app's own
                // package.
                intent.setPackage(AppUtil.getPackageName());

                // Request code 10001 is matched again in the listener to recognise this result.
                context.startActivityForResult(intent, 10001, new AliWvContext.OnActivityResultListener() {

                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        // No result intent at all is reported to the script as an error.
                        if (requestCode == 10001 && data == null) {
                            if (wvCallBackContext != null) {
                                wvCallBackContext.error();
                            }
                            return;
                        }
                        if (requestCode == 10001 && data != null) {
                            if (Global.isDebug()) {
                                Log.e("wuyoupay sign resutlt", JSON.toJSONString(data));
                            }
                            String mProcessCode = data.getStringExtra("errorCode");
                            // errorCode must be a non-empty string of digits; anything else is
                            // reported as an error.
                            if (TextUtils.isEmpty(mProcessCode) || !TextUtils.isDigitsOnly(mProcessCode)) {
                                if (wvCallBackContext != null) {
                                    wvCallBackContext.error();
                                }
                                return;
                            }
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("errorCode", mProcessCode);
                            // Code "0" gives success "true" and any other number, say "6001",
                            // gives "false"; both are sent as strings.
                            map.put("success", Integer.valueOf(mProcessCode) == 0 ? "true" : "false");
                            map.put("data", data.getStringExtra("result"));
                            WvResult rs = new WvResult();
                            rs.setSuccess(true);
                            rs.data = map;
                            if (wvCallBackContext != null) {
                                // Sent through the success callback even when errorCode is
                                // non-zero; the script reads the outcome from the success field.
                                JSAPIUtil.callbackSucess(wvCallBackContext, map);
                            }
                        }
                    }
                });
            } else if ("checkPassword".equals(action) && mContext instanceof Activity) {
                JSONObject parmsJSON = JSON.parseObject(params);
                String alipayAccountId = parmsJSON.getString("orderId");
                String from = parmsJSON.getString("sceneType");
                String url = parmsJSON.getString("tip");
                String requestId = UUID.randomUUID().toString();
                // No answer is sent here; the result arrives later through callbackCheckPWDJS on
                // this object.
                BriviTraManager.checkPWD(mContext, this, alipayAccountId, requestId, from, url);
            } else {
                // An unknown action returns false and leaves the callback untouched.
                return false;
            }
            result = true;
        }

        return result;
    }

    /**
     * success is always true; the payment outcome travels in resultStatus, with retMsg as memo and
     * the order id as result, all passed to the script as one JSON string.
     */
    public void callbackPayOrderJS(String retCode, String retMsg, String orderId, WVCallBackContext wvCallBackContext) {
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("resultStatus", retCode);
        result.put("memo", retMsg);
        result.put("result", orderId);
        if (wvCallBackContext != null) {
            wvCallBackContext.success(result.toString());
        }
    }

    /**
     * success is sent as the string "true" or "false", and the same id fills both data and
     * alipayUserId; a failed auth gives success "false" with both null.
     */
    public void callbackAuthAccountJS(boolean success, String data, WVCallBackContext wvCallBackContext) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("success", String.valueOf(success));
        map.put("data", data);
        map.put("alipayUserId", data);

        WvResult rs = new WvResult();
        rs.setSuccess(true);
        rs.data = map;
        if (wvCallBackContext != null) {
            JSAPIUtil.callbackSucess(wvCallBackContext, map);
        }
    }

    @Override
    public void callbackCheckPWDJS(boolean success, String from, String msg, Object data) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("success", success);
        map.put("token", from);
        map.put("uuid", msg);
        map.put("value", data);

        WvResult rs = new WvResult();
        rs.setSuccess(true);
        rs.data = map;
        if (mwvCallBackContext != null) {
            mwvCallBackContext.success(rs.toString());
        }
    }
}
