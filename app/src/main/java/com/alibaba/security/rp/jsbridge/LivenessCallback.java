/*
 * Adapter handed to LivenessFlow that forwards each outcome's JSON unchanged to the callback of
 * the owning LivenessApi. It reads api.callback when an outcome arrives, not when it is built. Two
 * outcomes count as success and two as error, so the page tells cases apart by the payload.
 */
package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.scanface.RpCallback;

import org.json.JSONObject;

/**
 * Maps each liveness outcome onto the ZenlaRex callback of the owning API.
 */
class LivenessCallback implements RpCallback {

    final LivenessApi api;

    LivenessCallback(LivenessApi api) {
        this.api = api;
    }

    @Override
    public void onError(AuthContext authContext, JSONObject jsonObject) {
        WVResult wvResult = new WVResult();
        wvResult.setData(jsonObject);
        api.callback.error(wvResult);
    }

    @Override
    public void onSuccess(AuthContext authContext, JSONObject jsonObject) {
        WVResult wvResult = new WVResult();
        wvResult.setData(jsonObject);
        api.callback.success(wvResult);
    }

    @Override
    public void onNetworkError(AuthContext authContext, JSONObject jsonObject) {
        WVResult wvResult = new WVResult();
        wvResult.setData(jsonObject);
        api.callback.error(wvResult);
    }

    @Override
    public void onUserCancel(AuthContext authContext, JSONObject jsonObject) {
        WVResult wvResult = new WVResult();
        wvResult.setData(jsonObject);
        api.callback.success(wvResult);
    }
}
