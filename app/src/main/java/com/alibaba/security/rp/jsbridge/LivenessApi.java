/*
 * Starts a face liveness check from the page. execute parses the argument as JSON and copies
 * verifyToken, an optional name from the nested identityInfo JSON, the model path, service type,
 * liveness config and skin color into a GlobalParams. It then passes these with the raw JSON to
 * LivenessFlow, and the results come back later through LivenessCallback on the same callback. Any
 * exception during parsing or start is reported at once as INPUT_PARAM_ERROR, and execute returns
 * true in every case.
 */
package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.rp.scanface.beans.GlobalParams;
import com.alibaba.security.rp.scanface.deviceinfo.LivenessFlow;

import org.json.JSONObject;

/**
 * 活体检测API
 */

public class LivenessApi extends BaseJsApi {
    @Override
    protected boolean execute(String arg) {
        try {
            JSONObject jsonObject = null;

            String logString = "input params: " + arg;

            // The JSONObject constructor throws on bad input rather than returning null, and the
            // outer catch then reports the error through the callback.
            jsonObject = new JSONObject(arg);
            if (jsonObject == null) {
                showError("INPUT_PARAM_ERROR");
                return true;
            }

            // optString returns an empty string for a missing key, so verifyToken is never null
            // and an absent identityInfo goes to the empty branch below.
            String verifyToken = jsonObject.optString("verifyToken");
            String identityInfo = jsonObject.optString("identityInfo");

            GlobalParams params = new GlobalParams();
            params.verifyToken = verifyToken;
            if (identityInfo == null || identityInfo.isEmpty()) {
                params.userName = null;
            } else {
                JSONObject identityInfoJSONObject = null;
                String name = null;
                // identityInfo is itself a JSON string, e.g. {"name":"A"} gives userName A; if it
                // does not parse, userName is null instead of the whole call failing.
                try {
                    identityInfoJSONObject = new JSONObject(identityInfo);
                    if (identityInfoJSONObject != null) {
                        name = identityInfoJSONObject.optString("name");
                    }
                } catch (Exception e) {
                    name = null;
                }
                params.userName = name;
            }

            params.localModelPath = jsonObject.optString("localModelPath");
            // optInt yields 0 when serviceType is missing or not numeric.
            params.serviceType = jsonObject.optInt("serviceType");
            params.livenessConfig = jsonObject.optString("livenessConfig");
            params.skinColor = jsonObject.optString("skinColor");

            LivenessFlow flow = new LivenessFlow();
            flow.start(context, jsonObject, params, new LivenessCallback(this));
        } catch (Exception e) {
            showError("INPUT_PARAM_ERROR");
        }

        return true;
    }

    /**
     * Error results carry only an errorMsg code.
     */
    private void showError(String error) {
        WVResult wvResult = new WVResult();
        wvResult.addData("errorMsg", error);
        callback.error(wvResult);
    }
}
