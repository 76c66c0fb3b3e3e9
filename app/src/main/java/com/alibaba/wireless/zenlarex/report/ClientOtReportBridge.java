/*
 * Handles one WindVane JS bridge action. Once the base plugin accepts the call, the params are
 * parsed as JSON, and the string-valued entries go to OTReporter as one attribute map.
 */
package com.alibaba.wireless.zenlarex.report;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import com.alibaba.wireless.opentracing.report.OTReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Registered as the OTReport bridge plugin; it handles only the otReport action and forwards its
 * flat string attributes to OTReporter.
 */
public class ClientOtReportBridge extends BaseAliWvApiPlugin {

    private static final String TAG = "ClientOtReportBridge";

    public static final String NAME = "OTReport";

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // If the base plugin rejects the call, nothing here runs, whatever the action is.
        if (!super.execute(action, params, wvCallBackContext)) {
            return false;
        }
        if ("otReport".equals(action)) {
            // Empty params still count as handled, and nothing is reported.
            if (TextUtils.isEmpty(params)) {
                return true;
            }
            JSONObject paramJson = null;
            try {
                // Bad JSON is only printed, so paramJson stays null and the call returns true
                // without reporting.
                paramJson = JSON.parseObject(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Objects.toString(paramJson);
            if (paramJson != null && !paramJson.isEmpty()) {
                HashMap<String, String> attribute = new HashMap<>();
                for (String key : paramJson.keySet()) {
                    // Non-string values are dropped, so {"a":"x","b":2} reports only a=x.
                    if (paramJson.get(key) instanceof String) {
                        attribute.put(key, paramJson.getString(key));
                    }
                }

                OTReporter.getInstance().sopReport(attribute);
            }
            return true;
        }
        // Every action other than otReport returns false.
        return false;
    }
}
