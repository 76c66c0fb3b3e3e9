/*
 * Turns the audit status from native verification into a success result on the owning api's
 * callback. Every status goes out as success, e.g. 1 becomes {"auditStatus":1}, so the page reads
 * the outcome from the number.
 */
package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.rp.scanface.AuditResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class StartVerifyByNativeCallback implements AuditResultCallback {

    final StartVerifyByNativeApi api;

    StartVerifyByNativeCallback(StartVerifyByNativeApi api) {
        this.api = api;
    }

    @Override
    public void onAuditStatus(int auditStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auditStatus", auditStatus);
        } catch (JSONException ex) {
        }
        WVResult wvResult = new WVResult();
        wvResult.setData(jsonObject);
        api.callback.success(wvResult);
    }

}
