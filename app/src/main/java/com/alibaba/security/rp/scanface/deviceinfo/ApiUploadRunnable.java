/*
 * Sends the built liveness payload to the server and reports the outcome through the flow's
 * callback. run wraps the JSON in one "Biometric" element, posts it synchronously with the verify
 * token, and maps the response to an error code. The code is 0 when the upload status is success,
 * 2 when the API call succeeds but the status is not success, and the response code when the API
 * call fails.
 */
package com.alibaba.security.rp.scanface.deviceinfo;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.trace.TraceUtils;
import com.alibaba.security.rp.utils.MtopHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器传送上传结果步骤
 */
class ApiUploadRunnable implements Runnable {
    final RpCallback callback;
    final JSONObject json;
    final AuthContext auth;
    final LivenessFlow flow;
    /**
     * Zero selects the plain upload API; any other value selects the cloud upload API.
     */
    int type;

    ApiUploadRunnable(LivenessFlow livenessFlow, JSONObject jsonObject, int servicetype, AuthContext auth) {
        this.flow = livenessFlow;
        // The callback is copied from the flow when this object is built, so start must already
        // have set it.
        this.callback = flow.callback;
        this.json = jsonObject;
        this.type = servicetype;
        this.auth = auth;
    }

    @Override
    public void run() {
        long beforeApi = System.currentTimeMillis();
        JSONObject element = new JSONObject();
        try {
            element.put("name", "Biometric");
            element.put("valueMeta", "JsonType");
            element.put("value", json);
            Map<String, String> params = new HashMap<>();
            params.put("verifyToken", flow.params.verifyToken);
            JSONArray array = new JSONArray();
            array.put(element);
            params.put("elements", array.toString());

            String uploadbizType = "mtop.verifycenter.rp.upload";
            if (type != 0) {
                uploadbizType = "mtop.verifycenter.rp.cloud.upload";
            }

            // This call is synchronous, which is why this runnable gets its own thread.
            MtopResponse response = MtopHelper.callMtopSync(flow.context, uploadbizType, "1.0",false, params);
            JSONObject result = new JSONObject();
            if (!response.isApiSuccess()) {
                result.put("errorCode", response.getResponseCode());
                result.put("errorMsg", response.getRetMsg());
                callback.onError(auth, result);
            } else {
                if (LivenessFlow.isUploadSuccess(response.getDataJsonObject())) {
                    result.put("errorCode", 0);
                    callback.onSuccess(auth, result);
                } else {
                    result.put("errorCode", 2);
                    callback.onError(auth, result);
                }

                // The timing trace is recorded only when the API call succeeds; the failure branch
                // skips it.
                long afterApi = System.currentTimeMillis();
                Map<String, String> map = new HashMap<>();
                map.put("api_upload", String.valueOf(afterApi - beforeApi));
                TraceUtils.sdkTrace("api_upload", null, null, null, null, map);
            }
        } catch (JSONException e) {
        }
    }
}
