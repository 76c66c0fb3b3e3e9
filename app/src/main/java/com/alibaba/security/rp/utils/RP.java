/*
 * Routes WindVane JS bridge calls from a web page to native handlers by action name. execute first
 * makes sure RPSDK holds an application context, then compares the action against eleven fixed
 * names. A match creates a new API object and passes it the plugin's context, the web view, the
 * raw params string and the callback context. No handler object is kept between calls.
 */
package com.alibaba.security.rp.utils;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.jsbridge.OptionApi;
import com.alibaba.security.rp.jsbridge.SetTitleApi;
import com.alibaba.security.rp.jsbridge.TakePhotoApi;

/**
 * ZenlaRex plugin that dispatches each JS bridge action name to a fresh API object per call.
 */
public class RP extends WVApiPlugin {
    private static final String TAG = RP.class.getSimpleName();

    /**
     * 根据协议名称分发到对应的 jsbridge 接口
     *
     * @param action 协议名称
     * @param params 接口参数
     */
    @Override
    public boolean execute(String action, String params,
                           WVCallBackContext callBackContext) {
        // Stays true for every recognized action, whatever executeApi does; only the unmatched
        // branch sets false, which signals that the action was not handled.
        boolean ret = true;
        IWVWebView mWebView = this.mWebView;
        // The context is set only when RPSDK has none, so the first bridge call of any action
        // seeds it with the application context rather than an activity, and later calls leave it
        // unchanged.
        if (RPSDK.getContext() == null) {
            RPSDK.setContext(mContext.getApplicationContext());
        }
        String tempRequestTag = "RP method: " + action + " start";
        // The literal is the receiver of equals, so a null action matches nothing, falls to the
        // last branch and returns false instead of throwing.
        if ("takePhoto".equals(action)) {
            // 调用拍照接口
            TakePhotoApi takephotoApi = new TakePhotoApi();
            // Results reach the page through callBackContext; execute's own return value only says
            // that the action name was recognized.
            takephotoApi.executeApi(mContext, mWebView, params, callBackContext);
            tempRequestTag = "RP method:" + action + " end";
        } else if ("livenessEx".equals(action)) {
            // 调用活体检测接口
            com.alibaba.security.rp.jsbridge.LivenessExApi livenessApi = new com.alibaba.security.rp.jsbridge.LivenessExApi();
            livenessApi.executeApi(mContext, mWebView, params, callBackContext);
            tempRequestTag = "RP method:" + action + " end";
        } else if ("liveness".equals(action)) {
            // 调用活体检测接口
            com.alibaba.security.rp.jsbridge.LivenessApi livenessApi = new com.alibaba.security.rp.jsbridge.LivenessApi();
            livenessApi.executeApi(mContext, mWebView, params, callBackContext);
            tempRequestTag = "RP method:" + action + " end";
        } else if ("deviceInfo".equals(action)) {
            com.alibaba.security.rp.jsbridge.DeviceInfoApi deviceInfoApi = new com.alibaba.security.rp.jsbridge.DeviceInfoApi();
            deviceInfoApi.executeApi(mContext, mWebView, params, callBackContext);
            tempRequestTag = "RP method:" + action + " end";
        } else if ("finish".equals(action)) {
            // The page-facing name "finish" maps to AuditResultJsApi, so renaming either side
            // breaks this call.
            com.alibaba.security.rp.jsbridge.AuditResultJsApi auditResultJsApi = new com.alibaba.security.rp.jsbridge.AuditResultJsApi();
            auditResultJsApi.executeApi(mContext, mWebView, params, callBackContext);
            tempRequestTag = "RP method:" + action + " end";
        } else if ("uploadPhoto".equals(action)) {
            com.alibaba.security.rp.jsbridge.UploadPhotoJsApi uploadPhotoJsApi = new com.alibaba.security.rp.jsbridge.UploadPhotoJsApi();
            uploadPhotoJsApi.executeApi(mContext, mWebView, params, callBackContext);
            tempRequestTag = "RP method:" + action + " end";
        } else if ("setTitle".equals(action)) {
            SetTitleApi setTitleApi = new SetTitleApi();
            setTitleApi.executeApi(mContext, mWebView, params, callBackContext);
            tempRequestTag = "RP method:" + action + " end";
        } else if ("cancelUpload".equals(action)) {
            // 取消上传
            com.alibaba.security.rp.jsbridge.CancelUploadApi cancelUploadApi = new com.alibaba.security.rp.jsbridge.CancelUploadApi();
            cancelUploadApi.executeApi(mContext, mWebView, params, callBackContext);
            tempRequestTag = "RP method:" + action + " end";
        } else if ("rpTrace".equals(action)) {
            // 埋点接口
            com.alibaba.security.rp.jsbridge.TraceJsApi traceJsApi = new com.alibaba.security.rp.jsbridge.TraceJsApi();
            traceJsApi.executeApi(mContext, mWebView, params, callBackContext);
            tempRequestTag = "RP method:" + action + " end";
        } else if ("option".equals(action)) {
            // setOption接口
            OptionApi optionApi = new OptionApi();
            optionApi.executeApi(mContext, mWebView, params, callBackContext);
            tempRequestTag = "RP method:" + action + " end";
        } else if ("startVerifyByNative".equals(action)) {
            // startVerify段开始接口
            com.alibaba.security.rp.jsbridge.StartVerifyByNativeApi startVerifyByNativeApi = new com.alibaba.security.rp.jsbridge.StartVerifyByNativeApi();
            startVerifyByNativeApi.executeApi(mContext, mWebView, params, callBackContext);
            tempRequestTag = "RP method:" + action + " end";
        } else {
            tempRequestTag = "not support action:" + action;
            ret = false;
        }
        return ret;
    }
}
