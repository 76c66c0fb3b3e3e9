/*
 * Routes WindVane bridge results through one of two paths. When a local callback context is set,
 * each success or error call is forwarded to it unchanged. Otherwise, if callbackCode is non-null,
 * the outcome goes into a Bundle and is sent over IPC to process lpid as a
 * userActionBridge_message. Until setCallBackContext is called, callBackContext is null, so
 * results take the IPC path.
 */
package com.taobao.android.velsaro.calback;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.process.interaction.utils.IpcServerUtils;

public class ProcessCallback extends WVCallBackContext {

    private WVCallBackContext callBackContext;
    private String callbackCode = "";
    private int lpid = 0;

    public ProcessCallback(IWVWebView webview) {
        super(webview);
    }

    /**
     * A null callBackContext selects the IPC path. A null callbackCode as well makes every result
     * method do nothing.
     */
    public void setCallBackContext(WVCallBackContext callBackContext, String callbackCode, int lpid) {
        this.callBackContext = callBackContext;
        this.callbackCode = callbackCode;
        this.lpid = lpid;
    }

    @Override
    public void success() {
        if (callBackContext != null) {
            callBackContext.success();
        } else if (null != callbackCode) {
            //子进程处理，给其他进程发送数据
            Bundle bundle = new Bundle();
            bundle.putString("callbackCode", callbackCode);
            bundle.putBoolean("isSuccess", true);
            // The 0 argument is the same for every outcome, so success or failure travels only in
            // the isSuccess flag.
            IpcServerUtils.sendMsgToClient(lpid, "userActionBridge_message", 0, bundle);
        }
    }

    @Override
    public void error() {
        if (callBackContext != null) {
            callBackContext.error();
        } else if (null != callbackCode) {
            Bundle bundle = new Bundle();
            bundle.putString("callbackCode", callbackCode);
            bundle.putBoolean("isSuccess", false);
            IpcServerUtils.sendMsgToClient(lpid, "userActionBridge_message", 0, bundle);
        }
    }

    @Override
    public void error(WVResult wvResult) {
        if (callBackContext != null) {
            callBackContext.error(wvResult);
        } else if (null != callbackCode) {
            Bundle bundle = new Bundle();
            bundle.putString("callbackCode", callbackCode);
            bundle.putBoolean("isSuccess", false);
            // Any non-null ret value adds the PARAM_ERR marker. The receiver gets only that
            // marker, never the ret content itself.
            if (null != wvResult && null != wvResult.get("ret", null)) {
                //PARAM_ERR这个状态特别处理一下
                bundle.putString("PARAM_ERR", "HY_PARAM_ERR");
            }
            IpcServerUtils.sendMsgToClient(lpid, "userActionBridge_message", 0, bundle);
        }
    }

    @Override
    public void success(WVResult wvResult) {
        if (callBackContext!= null) {
            callBackContext.success(wvResult);
        } else if (null != callbackCode) {
            Bundle bundle = new Bundle();
            bundle.putString("callbackCode", callbackCode);
            bundle.putBoolean("isSuccess", true);
            // On the IPC path wvResult must be non-null here. Only a non-empty data string is
            // copied, so empty and missing data arrive the same way.
            String result = wvResult.get("data", null);
            if (!TextUtils.isEmpty(result)) {
                bundle.putString("data", result);
            }
            IpcServerUtils.sendMsgToClient(lpid, "userActionBridge_message", 0, bundle);
        }
    }
}
