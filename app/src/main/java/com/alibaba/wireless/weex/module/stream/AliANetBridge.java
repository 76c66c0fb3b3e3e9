/*
 * Sends a network request built from a parameter string and returns the response body to a Weex
 * callback identified by instance id and callback id. sendRequest builds the request and either
 * answers "{}" at once when no request is produced, or starts ANetTask. ANetTask sends
 * synchronously on a background thread and delivers the body in onPostExecute.
 */
package com.alibaba.wireless.weex.module.stream;

import android.os.AsyncTask;
import android.os.Looper;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.http.HttpNetwork;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.network.AliRequestFactory;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXRuntimeException;
import com.taobao.weex.utils.WXLogUtils;

public class AliANetBridge {
    public static void sendRequest(WXSDKInstance instance,String param, final String callback){
        if(instance == null){
            return;
        }
        // The UI-thread check runs only in debuggable builds; other builds skip it and continue on
        // any thread.
        if(WXEnvironment.isApkDebugable()) {
            if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
                WXLogUtils.d("sendHttp >>> " + param);
                throw new WXRuntimeException("[TBANetBridge] sendRequest 方法必须在UI线程调用");
            }
        }

        final String instanceId = instance.getInstanceId();
        Request request = AliRequestFactory.createRequest(param);

        if(request == null){
            // A request that could not be built still gets a callback, with an empty JSON object
            // as the result.
            WXBridgeManager.getInstance().callback(instanceId, callback, "{}");
        }else{
            new ANetTask(request, instanceId, callback).execute();
        }
    }

    static class ANetTask extends AsyncTask<Void, Void, Response>{
        private Request mRequest;
        private String mInstanceId;
        private String mCallback;
        public ANetTask() {
        }
        public ANetTask(Request req, String instanceId, String callback) {
             mRequest = req;
             mInstanceId =instanceId;
             mCallback = callback;
        }

        @Override
        protected Response doInBackground(Void... params) {

            // The blocking send runs on the AsyncTask worker thread, keeping it off the UI thread.
            return new HttpNetwork(AppUtil.getApplication()).syncSend(mRequest,null);
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            // Both a null response and a response with null body data yield "{}".
            String result = "{}";
            if(response == null){
                result = "{}";
            }else{
                byte[] bytedata = response.getBytedata();
                if(bytedata != null){
                    // The bytes are decoded with the platform default charset.
                    result = new String(bytedata);
                }
            }
            WXBridgeManager.getInstance().callback(mInstanceId, mCallback, result);
        }
    }
}
