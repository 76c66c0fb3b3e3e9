/*
 * Second link of the verification chain: it runs once device info is ready, calls the start API,
 * and then either launches liveness or ends the run with an audit status. Device-info errors and
 * network errors report -2, and a cancel reports -1, in each case without calling the start API.
 * Before launching, it builds GlobalParams from the start reply and wraps itself in a
 * LivenessCallback, so later callbacks can reach the caller's AuditResultCallback and verify
 * token.
 */
package com.alibaba.security.rp.scanface.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.scanface.AuditResultCallback;
import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.scanface.beans.GlobalParams;
import com.alibaba.security.rp.scanface.beans.StartResponse;
import com.alibaba.security.rp.scanface.deviceinfo.LivenessLauncher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息后回调
 */
final class StartVerifyCallback implements RpCallback {

    final AuditResultCallback callback;
    final String verifyToken;
    final Context context;
    final String localModelPath;

    StartVerifyCallback(AuditResultCallback callback, String verifyToken, Context context,
        String localModelPath) {
        this.callback = callback;
        this.verifyToken = verifyToken;
        this.context = context;
        this.localModelPath = localModelPath;
    }

    @Override
    public void onError(AuthContext authContext, JSONObject jsonObject) {
        //没有设备信息不允许往下走
        callback.onAuditStatus(-2);
    }

    @Override
    public void onSuccess(AuthContext authContext, JSONObject data) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("verifyToken", verifyToken);
        // optString gives an empty string when device info lacks clientInfo, so the start call
        // still runs.
        params.put("clientInfo", data.optString("clientInfo"));

        StartResponse startResponse = RPVerifyMananger.callStartApi(context, params);

        // The over-limit code also launches liveness. It only comes from callStartApi's failure
        // branch, so mStepItems is null in that case, and statusCode records which of the two
        // codes it was.
        if (startResponse != null && ("SUCCESS".equals(startResponse.retCode)
            || "FAIL_BIZ_VERIFY_FAIL_OVER_LIMIT".equals(startResponse.retCode))) {
            GlobalParams globalParams = new GlobalParams();
            globalParams.verifyToken = this.verifyToken;
            globalParams.localModelPath = this.localModelPath ;
            globalParams.localAccelerateOpen = startResponse.localAccelerateOpen;
            globalParams.livenessConfig = startResponse.livenessConfig;
            globalParams.statusCode = startResponse.retCode;
            globalParams.needDisplayWaitingView = true;
            // On the SUCCESS path this re-reads the extraInfo that callStartApi already parsed, so
            // livenessConfig gets the same value again. On the over-limit path it is the only
            // source of livenessConfig, and skinColor comes only from here on both paths.
            if (startResponse.extraInfo != null) {
                com.alibaba.fastjson.JSONObject  extraInfo = com.alibaba.fastjson.JSONObject.parseObject(startResponse.extraInfo);
                if (extraInfo != null) {
                    globalParams.skinColor = extraInfo.getString("skinColor");
                    globalParams.livenessConfig = extraInfo.getString("livenessConfig");
                }
            }
            RPVerifyMananger
                .shouldShowOtherButton(startResponse.mStepItems);
            LivenessLauncher.run(this.context, globalParams, startResponse.mStepItems,
                new LivenessCallback(this));

        } else if (startResponse != null && "FAIL_BIZ_LOGIN_OUT".equals(startResponse.retCode)){
                callback.onAuditStatus(-2);
                return;
        } else {

            JSONObject api_start_fail_result = new JSONObject();
            try {
                api_start_fail_result.put("retCode", "MTOP_UNKNOWN_ERROR");
            }catch (JSONException e) {
            }

            // Any other retCode, such as MTOP_UNKNOWN_ERROR or a null response code, ends the run
            // with -2.
            callback.onAuditStatus(-2);
        }

        JSON.toJSONString(startResponse);
    }

    @Override
    public void onNetworkError(AuthContext authContext, JSONObject jsonObject) {
        //没有设备信息不允许往下走
        callback.onAuditStatus(-2);
    }

    @Override
    public void onUserCancel(AuthContext authContext, JSONObject jsonObject) {
        callback.onAuditStatus(-1);
    }
}
