/*
 * Bridges two payment flows to page JavaScript. authAccount asks PayManager to authorize the
 * Alipay app and returns the user id; any other action runs a password check through PayHelper,
 * with this object as the IPayHandler that receives the outcome. Auth replies go through the
 * shared mwvCallBackContext field, which the listener resets to the starting call's context before
 * replying. Password replies are matched by a random id kept in mPwdCallBackContexts until the
 * result arrives.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.support.IPayHandler;

import app.webview.WvResult;
import app.brivitra.PayHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each flow answers through the callback context of the call that started it.
 */
public class AliPayHandler extends AliWvApiPlugin implements AliWvJsInterface, IPayHandler {

    /**
     * Overwritten by every execute call, so it holds the latest caller. It is the reply target for
     * auth results and the fallback for password results.
     */
    private WVCallBackContext mwvCallBackContext;

    /**
     * Keyed by the UUID generated for each password check; callbackCheckPWDJS removes the entry it
     * answers.
     */
    private final Map<String, WVCallBackContext> mPwdCallBackContexts = new HashMap<String, WVCallBackContext>();

    public final String APINAME = "alipay1688";

    @Override
    public boolean execute(String s, String s1, WVCallBackContext wvCallBackContext) {
        this.mwvCallBackContext = wvCallBackContext;

        WvResult result = new WvResult();
        result.data = new HashMap<String, Object>();
        result.success = Boolean.valueOf(true);

        // With null params neither flow starts and no callback is sent, yet true is still
        // returned.
        if (s1 != null) {
            if (s.equals("authAccount")) {
                final WVCallBackContext authCallBackContext = wvCallBackContext;
                PayManager.getInstance().authAlipayApp(getContext(), getContext().toString(), new AlipayUserIdListener() {

                    @Override
                    public void onFailed() {
                        // Restoring the captured context first makes the reply reach the call that
                        // started this auth, even if a later execute replaced the field in the
                        // meantime.
                        mwvCallBackContext = authCallBackContext;
                        callbackAuthAccountJS(false, null);
                    }

                    @Override
                    public void onSuccess(String s) {
                        mwvCallBackContext = authCallBackContext;
                        callbackAuthAccountJS(true, s);
                    }
                });
            } else {
                // The password check needs an Activity context; otherwise an error callback is sent.
                if (getContext() instanceof Activity) {

                    JSONObject jsonObject = JSON.parseObject(s1);
                    String orderId = jsonObject.getString("orderId");
                    String sceneType = jsonObject.getString("sceneType");
                    String tip = jsonObject.getString("tip");

                    // A fresh random id per check lets several checks be pending at once.
                    // callbackCheckPWDJS finds the right caller when it receives this id as uuid.
                    String id = UUID.randomUUID().toString();

                    mPwdCallBackContexts.put(id, wvCallBackContext);
                    PayHelper.checkPwd(getContext(), this, orderId, id, sceneType, tip);
                } else {
                    wvCallBackContext.error();
                }
            }
        }
        return true;
    }

    @Override
    public WvResult handler(AliWvContext aliWvContext, String... args) {
        return null;
    }

    @Override
    public void onDestroy() {
    }

    public void callbackAuthAccountJS(boolean successBoolean, String userId) {
        Map<String, Object> map = new HashMap<String, Object>();

        // success is sent as the string "true" or "false", whereas the password reply uses a
        // boolean. On failure, userId is null under both data and alipayUserId.
        map.put("success", String.valueOf(successBoolean));
        map.put("data", userId);
        map.put("alipayUserId", userId);

        WvResult wvResult = new WvResult();
        wvResult.success = Boolean.valueOf(true);
        wvResult.data = map;

        if (mwvCallBackContext == null)
            return;
        mwvCallBackContext.success(wvResult.toString());
    }

    @Override
    public void callbackCheckPWDJS(boolean b, String token, String uuid, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("success", b);
        map.put("token", token);
        map.put("uuid", uuid);
        map.put("value", value);

        WvResult wvResult = new WvResult();
        wvResult.success = Boolean.valueOf(true);
        wvResult.data = map;

        // A null or unknown uuid falls back to the latest caller; if that is also null, the result
        // is dropped.
        WVCallBackContext pwdCallBackContext = uuid != null ? mPwdCallBackContexts.remove(uuid) : null;
        if (pwdCallBackContext == null)
            pwdCallBackContext = mwvCallBackContext;
        if (pwdCallBackContext == null)
            return;
        pwdCallBackContext.success(wvResult.toString());
    }
}
