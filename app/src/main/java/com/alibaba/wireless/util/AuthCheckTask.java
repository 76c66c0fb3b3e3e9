/*
 * Runs an auth check by building an AuthCheckRequest from the caller's parameter map and
 * submitting it through NetService with an asynchronous listener. The boolean in the response data
 * is passed to AuthCheckCallback when it arrives. doInBackground itself returns null right after
 * submitting, so onPostExecute carries no result and does not wait for the answer.
 */
package com.alibaba.wireless.util;

import android.os.AsyncTask;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mtop.authcheck.AuthCheckRequest;
import com.alibaba.wireless.mtop.authcheck.AuthCheckResponse;
import com.alibaba.wireless.mtop.authcheck.AuthCheckResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import java.util.Map;

/**
 * Sends an auth check request and reports its result to a callback.
 */
public class AuthCheckTask extends AsyncTask<Map<String, Object>, Void, String> {
    private static final String TAG = "AuthCheckTask";

    private AuthCheckCallback authCheckCallback;

    public AuthCheckTask(AuthCheckCallback callback) {
        super();
        authCheckCallback = callback;
    }

    @Override
    protected String doInBackground(Map<String, Object>... args) {
        // Reads only the first map, so execute must be given at least one.
        Map<String, Object> paramMap = args[0];

        setRequest(paramMap, new V5RequestListener2<AuthCheckResponseData>() {

            @Override
            public void onUIDataArrive(Object caller, AuthCheckResponseData res) {
                // A null response or a null callback ends here silently, and the no-network and
                // no-data paths do nothing, so the caller hears nothing in those cases.
                if (null != res) {
                    boolean rt = res.getResult();
                    if (null != authCheckCallback) {
                        authCheckCallback.onCallback(rt);
                    }
                }
            }

            @Override
            public void onUIProgress(Object caller, String percent, int recvSize, int totalSize) {
            }

            @Override
            public void onUINoNet() {
            }

            @Override
            public void onUINoData() {
            }

        });
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    private void setRequest(Map<String, Object> paramMap, V5RequestListener2<AuthCheckResponseData> listener) {
        AuthCheckRequest Request = new AuthCheckRequest();
        Request.setParam(paramMap);

        NetRequest request = new NetRequest(Request, AuthCheckResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        // With no NetService registered the request is dropped and the callback is never called.
        if (service != null) {
            service.asynConnect(request, listener);
        }
    }

    public interface AuthCheckCallback {
        void onCallback(boolean result);
    }
}
