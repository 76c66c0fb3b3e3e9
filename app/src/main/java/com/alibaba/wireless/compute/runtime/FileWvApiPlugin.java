/*
 * Serves the "write" and "read" bridge actions by storing or fetching one string in a per-file
 * preference store, with every key prefixed by the current user id so each account keeps its own
 * values. The JSON params carry the file name, key and value. Results go back through the WindVane
 * callback: an empty map for a write, and a map with a "data" entry for a read.
 */
package com.alibaba.wireless.compute.runtime;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import java.util.HashMap;

import wvutil.WVCallbackUtil;

/**
 * wv侧写入文件
 */
public class FileWvApiPlugin extends AliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;
    public final static String FileWvApiPlugin = "FileWvApiPlugin";

    // in:{'File': xxx , 'key' : xxx, 'value' : xxx}
    // for-write:{}
    // for-read:{data : xxx}.
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support returns true for id "1", the whole call is handed to the
        // surgeon and the body below never runs.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        JSONObject dataJon = JSON.parseObject(params);
        if (dataJon == null) {
            callback.error();
            return true;
        }
        String fileStr = dataJon.getString("File");
        String key = dataJon.getString("key");
        String value = dataJon.getString("value");

        String userId = MemberServiceHolder.getInstance().getUserId();
        // Logged-out users share the "no_login_" prefix, so key "k" is stored as "no_login_k",
        // while user "123" would use "123k".
        if (TextUtils.isEmpty(userId)) {
            userId = "no_login_";
        }
        if ("write".equals(action)) {
            WVCommonPreferences.getInstance(fileStr).setString(userId + key, value);
            WVCallbackUtil.callbackSuccess(callback, new HashMap<String, String>());
        } else if ("read".equals(action)) {
            String str = WVCommonPreferences.getInstance(fileStr).getString(userId + key);
            HashMap<String, String> map = new HashMap<>();
            map.put("data", str);
            WVCallbackUtil.callbackSuccess(callback, map);
        }
        return true;
    }
}
