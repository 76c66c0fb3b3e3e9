/*
 * Forwards alert, confirm and toast requests from script to the event service under the ui
 * category, passing params on as the raw string. Each kind gets its own callback wrapper, which
 * reports the outcome back to script.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.event.service.EventService;

/**
 * dialog
 *
 */
public class AliDialogHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }

        JSON.parseObject(params);
        if ("alert".equals(action)) {
            // 弹出alert 类型框
            showAlertDialog(action, params, callbackContext);
        } else if ("confirm".equals(action)) {
            // 弹出confirm 类型框
            showConfirmDialog(action, params, callbackContext);
        } else if ("toast".equals(action)) {
            // 弹出toast 提示
            showToast(action, params, callbackContext);
        }
        // Returns true for any action that passes the base check, including names matched by none
        // of the branches.
        return true;
    }

    /**
     * The alert result reaches script as a DialogAlert event, not as a direct success reply.
     */
    private void showAlertDialog(String action, String params, WVCallBackContext callBack) {
        EventService.getInstance().callEvent(getContext()
                , "ui", action, params, new DialogAlertCallback(callBack));
    }

    /**
     * The confirm result likewise arrives as a DialogConfirm event.
     */
    private void showConfirmDialog(String action, String params, WVCallBackContext callBack) {
        EventService.getInstance().callEvent(getContext()
                , "ui", action, params, new DialogConfirmCallback(callBack));
    }

    private void showToast(String action, String params, WVCallBackContext callBack) {
        EventService.getInstance().callEvent(getContext()
                , "ui", action, params, new DialogToastCallback(callBack));

    }
}
