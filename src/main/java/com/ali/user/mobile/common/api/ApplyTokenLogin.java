/*
 * Requests a token for the given sid, ecode and extra map from the user login service on
 * BackgroundExecutor. The outcome is passed to the callback on that worker thread.
 */
package com.ali.user.mobile.common.api;

import com.ali.user.mobile.api.model.Result;
import com.ali.user.mobile.app.service.BizServiceManager;
import com.ali.user.mobile.core.thread.BackgroundExecutor;
import com.ali.user.mobile.core.util.SDKDialogHelper;
import com.ali.user.mobile.rpc.exception.RpcException;

import java.util.Map;

public class ApplyTokenLogin {
    public void applyToken(String sid, String ecode, Map<String, String> extMap, CustomCallback<Result<String>> callback) {
        BackgroundExecutor.execute(new MyRunnable(sid, ecode, extMap, callback));
    }

    private class MyRunnable implements Runnable {
        private CustomCallback<Result<String>> loginCallback;
        private String sid;
        private String ecode;
        private Map<String, String> extMap;


        public MyRunnable(String sid, String ecode, Map<String, String> extMap, CustomCallback<Result<String>> loginCallback) {
            this.loginCallback = loginCallback;
            this.sid = sid;
            this.ecode = ecode;
            this.extMap = extMap;
        }

        @Override
        public void run() {
            // Starts as an empty Result, so an RpcException still leads to a callback, carrying
            // this default instead of a service response.
            Result<String> loginResponse = new Result<String>();
            try {
                loginResponse = BizServiceManager.getUserLoginService().applyToken(sid, ecode, extMap);
            } catch (RpcException e) {
                // Only RpcException is caught here. Any other exception leaves run without calling
                // the callback.
                SDKDialogHelper.getInstance().rpcExceptionHandler(e);
            }
            loginCallback.result(loginResponse);

        }
    }
}
