/*
 * Answers a device-info request: execute refreshes the shared DeviceInfo singleton, then
 * collectInfo copies its map into a JSON object and sends it to the page as "clientInfo" through
 * the callback. execute returns true for every argument, and the argument itself is never read.
 */
package com.alibaba.security.rp.jsbridge;

import android.os.Handler;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.rp.utils.Connector;
import com.alibaba.security.rp.utils.DeviceInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息API
 */
public class DeviceInfoApi extends BaseJsApi {

    private static final String TAG = DeviceInfoApi.class.getSimpleName();

    private boolean collected = false;
    private Connector connector = new Connector();
    public boolean isLivenessAtLocal = true;
    private Handler handler = new Handler();

    @Override
    protected boolean execute(String arg) {
        // collect is called first, so the map that collectInfo reads comes after collection.
        DeviceInfo.getInstance().collect();

        collectInfo(arg);

        return true;
    }

    private void collectInfo(String arg) {
        collected = true;

        WVResult wvResult = new WVResult();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> infos = DeviceInfo.getInstance().toMap();
        // Each map entry becomes one string field; a put that throws is logged and skipped, so the
        // remaining entries still go out.
        for (Map.Entry<String, String> info : infos.entrySet()) {
            String key = info.getKey();
            String value = info.getValue();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                Log.e("RPSDKLOG", e.getLocalizedMessage());
            }
        }


        String json = jsonObject.toString();
        if (TextUtils.isEmpty(json)) {
            wvResult.addData("errorMsg", "NO_INFO");
        } else {
            // The whole object is nested under "clientInfo", e.g. a map {model=X} is sent as
            // clientInfo {"model":"X"}.
            wvResult.setSuccess();
            wvResult.addData("clientInfo", jsonObject);
            String clientInfoLog = "clientInfo:" + wvResult.toJsonString();
            callback.success(wvResult);
            return;
        }

    }
}
