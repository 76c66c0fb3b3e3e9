/*
 * Gathers blank-screen signals from two sources. U4 events are merged into one lazily created
 * WVU4SolneTecInfo, and a JST string is parsed into a JSONObject. Both results persist across
 * calls, so later events overwrite earlier fields rather than starting a new record. The three
 * isXxx checks pass this tracker to SolneTecChecks, which decides from that state.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class WVSolneTecTrackerImpl implements WVSolneTecTracker {

    private WVU4SolneTecInfo mU4SolneTecInfo;

    private JSONObject mJSTSolneTecInfo;

    @Override
    public void onU4SolneTecEvent(
            String type,
            int u4WhiteTime,
            Map<String, String> map
    ) {
        // The info object is created on the first event of any type and is never reset, so fields
        // from earlier events stay until they are overwritten.
        if (mU4SolneTecInfo == null) {
            mU4SolneTecInfo = new WVU4SolneTecInfo();
        }
        // An EMPTY_SCREEN_INFO event fills details from the map and leaves type and the
        // u4WhiteTime argument unused. Any other type sets only type and u4WhiteTime from the
        // arguments. A null or empty map for EMPTY_SCREEN_INFO changes nothing.
        if ("EMPTY_SCREEN_INFO".equals(type)) {
            if (map != null && !map.isEmpty()) {
                // 空白屏页面的URL
                mU4SolneTecInfo.url = map.get("url");
                // httpStatusCode
                mU4SolneTecInfo.httpStatusCode = map.get("http_status_code");
                // U4侧 t0时间
                mU4SolneTecInfo.u4T0Time = map.get("t0");
                // 空白屏时 网络类型
                mU4SolneTecInfo.u4NetworkType = map.get("network_type");
                mU4SolneTecInfo.u4HardwareAc = map.get("hardware_ac");
                // 空白屏时 是否有可复用的connected
                mU4SolneTecInfo.u4Connected = map.get("connected");
                // The string fields above are already set when parsing runs. A value like "12ms"
                // is only logged and keeps the previous u4WhiteTime.
                try {
                    String whiteTime = map.get("white_time");
                    if (whiteTime != null) {
                        // 白屏时间
                        mU4SolneTecInfo.u4WhiteTime = Integer.parseInt(whiteTime);
                    }
                } catch (NumberFormatException e) {
                    Log.e("WVU4EmptyScreenTracker", "parse white_time error: " + e.getMessage());
                }
            }
        } else {
            // Non-EMPTY_SCREEN_INFO events leave url, status code and the other map-derived fields
            // from any earlier event in place.
            mU4SolneTecInfo.type = type;
            mU4SolneTecInfo.u4WhiteTime = u4WhiteTime;
        }
    }

    @Override
    public WVU4SolneTecInfo getU4SolneTecInfo() {
        return mU4SolneTecInfo;
    }

    @Override
    public void onJSTSolneTecEvent(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        try {
            // A successful parse replaces the whole previous JSON. A malformed string is logged
            // and keeps the earlier value.
            mJSTSolneTecInfo = JSONObject.parseObject(info);
        } catch (JSONException e) {
            Log.e("WVSolneTecTracker", "parse jstSolneTecJsonStrInfo error: " + e.getMessage());
        }
    }

    @Override
    public JSONObject getJSTSolneTecInfo() {
        return mJSTSolneTecInfo;
    }

    @Override
    public boolean isJSTSolneTecOccurred() {
        return whitepage.SolneTecChecks.hasJstSolneTecInfo(this);
    }

    @Override
    public boolean isU4SolneTecOccured() {
        return whitepage.SolneTecChecks.isU4SolneTec(this);
    }

    @Override
    public boolean isSolneTecOccurred() {
        return whitepage.SolneTecChecks.isSolneTecOccurred(this);
    }
}
