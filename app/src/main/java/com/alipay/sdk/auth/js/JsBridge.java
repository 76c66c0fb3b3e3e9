/*
 * Bridges JSON requests from a web page to native calls and sends results back through the
 * IJsCallback. A request string is parsed into a CallInfo and checked for a func name. It is then
 * run on the main thread, where callNative dispatches it, and only "toast" does anything. Errors
 * and completions return to the page as "callback" CallInfo objects carrying the caller's
 * clientId, which is how the page matches replies to requests.
 */
package com.alipay.sdk.auth.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.util.LogUtils;
import com.alipay.sdk.auth.js.CallInfo.CallError;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  js call java
 *  java call js
 */
public class JsBridge {

    private Context context = null;
    
    private IJsCallback callback = null;
    
    public JsBridge(Context paramContext, IJsCallback paramIJsCallback) {
        context = paramContext;
        callback = paramIJsCallback;
    }
    
    /**
     * Expects JSON with clientId, func, bundleName and param, and a non-object param becomes null.
     * An empty clientId drops the request with no reply, since there is nowhere to send one. Any
     * exception while parsing or dispatching is logged, and if clientId was already read the page
     * gets a RUNTIME_ERROR callback.
     */
    public void callJava(String data) {
        String clientId = null;
        try {
            JSONObject dataJson = new JSONObject(data);
            clientId = dataJson.getString("clientId");
            if (!TextUtils.isEmpty(clientId)){
                Object paramObj = dataJson.getJSONObject("param");
                JSONObject param = paramObj instanceof JSONObject ? (JSONObject) paramObj : null;
                String func = dataJson.getString("func");
                String bundleName = dataJson.getString("bundleName");
                CallInfo callInfo = new CallInfo("call");
                callInfo.setBundleName(bundleName);
                callInfo.setFunc(func);
                callInfo.setParam(param);
                callInfo.setClientId(clientId);
                callJava(callInfo);
            }
       } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
            if (!TextUtils.isEmpty(clientId)) {
                try {
                    onCallError(clientId, CallError.RUNTIME_ERROR, true);
                } catch (JSONException e1) {
                    LogUtils.printExceptionStackTrace(e1);
                }
            }
        }
    }

    public void callJava(final CallInfo callInfo) throws JSONException {
        if (callInfo ==  null) {
            return;
        }
        
        if (TextUtils.isEmpty(callInfo.getFunc())) {
            onCallError(callInfo.getClientId(),
                       CallError.INVALID_PARAMETER,
                       true);
            return;
        }
        
        // Dispatch is moved onto the main thread because showing a Toast needs it. Any result
        // other than NONE_ERROR is reported back to the page.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                CallError result = callNative(callInfo);
                if (result != CallError.NONE_ERROR) {
                    try {
                        onCallError(callInfo.getClientId(), result, true);
                    } catch (JSONException e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                }
            }
        });
    }    
    /**
     * Sends the error as its enum ordinal under "error", so reordering the CallError constants
     * changes the codes the page receives. Without a clientId no reply can be addressed, so it
     * returns silently.
     */
    private void onCallError(String clientId, CallError error, boolean isCallJS) throws JSONException {
        if (TextUtils.isEmpty(clientId)) return;
        
        JSONObject param = new JSONObject();
        param.put("error", error.ordinal());
        CallInfo errorInfo = new CallInfo("callback");
        errorInfo.setParam(param);
        errorInfo.setClientId(clientId);
        if (isCallJS) {
            callback.callJS(errorInfo);
        } else {
            callJava(errorInfo);
        }
    }
    
    private static void runOnMain(Runnable task) {
        if (task == null) return;
        
        // On the main thread the task runs at once, before this method returns. Elsewhere it is
        // queued on a main-looper Handler and runs later.
        boolean isUi = (Looper.getMainLooper() == Looper.myLooper());
        if (isUi) {
            task.run();
        } else {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(task);
        }
    }

    /**
     * Any func other than "toast" is treated as a no-op and still returns NONE_ERROR, so unknown
     * functions never produce an error reply.
     */
    private CallError callNative(final CallInfo callInfo) {
        if (callInfo != null) {
            if ("toast".equals(callInfo.getFunc())) {
                toast(callInfo);
            }
        }
        return CallError.NONE_ERROR;
    }    
    private void toast(final CallInfo callInfo) {    
        JSONObject param = callInfo.getParam();
        String content = param.optString("content");
        int    iDuration = param.optInt("duration");
        // A requested duration below 2500, such as 1000, selects the short toast. A duration of
        // 2500 or more, such as 3000, selects the long one and with it the 3500 ms delay below.
        int     duration = iDuration < 2500 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        Toast.makeText(context, content, duration).show();
        final Timer timer = new Timer();
        // The toast's display time (2000 ms short, 3500 ms long) is the Timer delay, and the
        // callback runs on the Timer thread, which ends after this single task.
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                timer.cancel();
                // The reply carries "toastCallBack" as the string "true" together with the
                // original clientId, so the page can tell which toast closed.
                JSONObject param = new JSONObject();
                try{
                    param.put("toastCallBack", "true");
                }catch(JSONException e){
                    LogUtils.printExceptionStackTrace(e);
                }
                CallInfo callback1 = new CallInfo("callback");
                callback1.setClientId(callInfo.getClientId());
                callback1.setParam(param);
                callback.callJS(callback1);
            }}, duration == Toast.LENGTH_SHORT ? 2000 : 3500);
    }
}
