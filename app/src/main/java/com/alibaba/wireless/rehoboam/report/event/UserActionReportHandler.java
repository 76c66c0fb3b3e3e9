/*
 * Connects a WindVane JS call named "report" to UserActionReportHelper. It parses the JSON
 * argument, maps its eventType string to an EventType constant and forwards url, params and an
 * optional cid. Input that cannot be parsed into an event is dropped without an error.
 */
package com.alibaba.wireless.rehoboam.report.event;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.report.UserActionReportHelper;
import com.alibaba.wireless.rhbinterface.report.EventType;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class UserActionReportHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBack) {
        // If the base plugin rejects the call, false is returned and nothing is reported.
        if (!super.execute(action, params, callBack)) {
            return false;
        }
        if ("report".equals(action)) {
            if (!TextUtils.isEmpty(params)) {
                JSONObject args = JSON.parseObject(params);
                EventType eventType = null;
                if (args != null) {
                    try {
                        // An unknown name throws IllegalArgumentException, and a missing name
                        // makes valueOf(null) throw NullPointerException. Both cases leave
                        // eventType null, so the report is skipped.
                        eventType = EventType.valueOf(args.getString("eventType"));
                    } catch (IllegalArgumentException | NullPointerException e) {
                        eventType = null;
                    }
                }
                if (args != null && eventType != null) {
                    // A missing or empty cid falls back to the overload that uses the default cid.
                    if (!TextUtils.isEmpty(args.getString("cid"))) {
                        UserActionReportHelper.report(args.getString("url"),
                                eventType, args.getString("cid"),
                                args.getJSONObject("params"));
                    } else {
                        UserActionReportHelper.report(args.getString("url"),
                                eventType, args.getJSONObject("params"));
                    }
                }
            }
        }
        // Returns true for any action the base plugin accepts, including unknown actions and
        // dropped reports. callBack is never invoked here.
        return true;
    }
}
