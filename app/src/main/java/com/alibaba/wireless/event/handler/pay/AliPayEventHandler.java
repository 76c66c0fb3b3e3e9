/*
 * Exposes Alipay payment and account-authorisation actions to the plugin system through
 * PayManager, turning each listener outcome into a result map for the plugin callback. tradePay
 * passes the order string to payOrder, and both the success and the failure listener route through
 * onPayCallback. authAccount starts an account authorisation under a fresh random request id and
 * reports through callbackAuthAccount. Both helpers deliver through notifySuccess even when the
 * operation failed, so callers must read the "success" entry. That entry is a Boolean for payments
 * but the string "true" or "false" for authorisation.
 */
package com.alibaba.wireless.event.handler.pay;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.AuthListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.support.PayManager;

import plugin.request.PluginParams;
import plugin.util.PluginMtopHelper;

import java.util.HashMap;
import java.util.UUID;

public class AliPayEventHandler implements IPlugin {
    public static final String NAME = "aliPay";

    @Action(action = "tradePay")
    public void tradePay(@Param(value = "orderStr") final String orderParam,
                         @ContextParam final Context context,
                         @CallbackParam final IPluginCallback callback) {

        // A null or empty order string is reported as failed with null status, memo and result,
        // and PayManager is never called.
        if (TextUtils.isEmpty(orderParam)) {
            onPayCallback(false, null, null, null, callback);
            return;
        }

        // The listener captures the plugin callback, so the caller is answered whenever PayManager
        // later invokes either method.
        PayListener listener = new PayListener() {
            @Override
            public void onPaySuccess(Context context, String resultStatus, String memo, String result) {
                onPayCallback(true, resultStatus, memo, result, callback);
            }

            @Override
            public void onPayFailed(Context context, String resultStatus, String memo, String result) {
                onPayCallback(false, resultStatus, memo, result, callback);
            }
        };
        PayManager.getInstance().payOrder(context, orderParam, listener);

    }

    @Action(action = "checkPassword")
    public void checkPassword(@CallbackParam IPluginCallback callback) {

    }

    @Action(action = "authAccount")
    public void authAccount(@ContextParam Context context, @CallbackParam final IPluginCallback callback) {
        // A new UUID on every call keeps each authorisation request distinct.
        String requestId = UUID.randomUUID().toString();
        AlipayUserIdListener alipayUserIdListener = new AlipayUserIdListener() {
            @Override
            public void onSuccess(String alipayUserId) {
                callbackAuthAccount(true, alipayUserId, callback);
            }

            @Override
            public void onFailed() {
                callbackAuthAccount(false, null, callback);
            }
        };
        AuthListener authListener = new AuthListener() {
            @Override
            public void onAuthSuccess(Context context, String resultCode, String aliPayUserID, String memo) {

            }

            @Override
            public void onAuthFailed(Context context, String resultCode, String memo, String result) {
                callbackAuthAccount(false, null, callback);
            }
        };
        PayManager.getInstance().authAlipayAccount(context, requestId, "yun", alipayUserIdListener, authListener);

    }

    /**
     * The user id is stored under both "data" and "alipayUserId", and hasValues follows success,
     * so a failure is flagged as carrying no values.
     */
    private void callbackAuthAccount(boolean success, String alipayUserId, @CallbackParam IPluginCallback callback) {
        HashMap<String, Object> map = new HashMap();
        map.put("success", String.valueOf(success));
        map.put("data", alipayUserId);
        map.put("alipayUserId", alipayUserId);
        PluginParams eventResult = new PluginParams();
        eventResult.hasValues = success;
        eventResult.replaceAll(map);
        PluginMtopHelper.notifySuccess(callback, eventResult);
    }


    /**
     * The four entries are always present, and any null values are passed on as null entries.
     */
    private void onPayCallback(boolean success, String resultStatue, String memo, String result, @CallbackParam IPluginCallback callback) {
        HashMap<String, Object> map = new HashMap();
        PluginParams pluginEventResult = new PluginParams();
        map.put("success", success);
        map.put("resultStatus", resultStatue);
        map.put("memo", memo);
        map.put("result", result);
        pluginEventResult.replaceAll(map);
        PluginMtopHelper.notifySuccess(callback, pluginEventResult);
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getPluginName() {
        return NAME;
    }
}
