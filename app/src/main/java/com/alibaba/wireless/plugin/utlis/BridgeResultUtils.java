/*
 * Wraps each of the three bridge outcomes (fail, notify and success) in a fresh BridgeResult and
 * hands it to the given CallbackContext. A null context makes every method return without doing
 * anything.
 */
package com.alibaba.wireless.plugin.utlis;

import android.text.TextUtils;

import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;

public class BridgeResultUtils {

    /**
     * 发送一次失败回调，失败码、失败信息为空时，按无数据处理
     *
     * @param failCode        失败码
     * @param errMsg          错误信息
     * @param callbackContext 回调环境
     */
    public static void sendFailResult(String failCode, String errMsg, CallbackContext callbackContext) {
        if (callbackContext == null) {
            return;
        }
        BridgeResult result = new BridgeResult();
        // An empty code or message is left unset rather than set to an empty string, so the result
        // carries only the fields that were supplied.
        if (!TextUtils.isEmpty(failCode)) {
            result.setErrorCode(failCode);
        }
        if (!TextUtils.isEmpty(errMsg)) {
            result.setErrorMsg(errMsg);
        }
        callbackContext.fail(result);
    }

    /**
     * 发送NOTIFY结果，当前发送的结果为流式结果，后续还有可能返回数据
     *
     * @param data            返回的值 ,基本数据类型或支持的对象类型
     * @param callbackContext 回调环境
     */
    public static void sendNotifyResult(Object data, CallbackContext callbackContext) {
        if (callbackContext == null) {
            return;
        }
        BridgeResult result = new BridgeResult();
        if (data != null) {
            result.setData(data);
        }
        callbackContext.notify(result);
    }

    /**
     * 发送一次成功回调
     *
     * @param callbackContext 回调环境
     */
    public static void sendSuccessResult(CallbackContext callbackContext) {
        if (callbackContext == null) {
            return;
        }
        // Success carries an empty BridgeResult with no data, code or message set.
        callbackContext.success(new BridgeResult());
    }

}
