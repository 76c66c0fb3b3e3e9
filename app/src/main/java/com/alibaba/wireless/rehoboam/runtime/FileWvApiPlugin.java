/*
 * Serves a WindVane JS bridge call that stores or fetches a string in a named preferences store.
 * The request JSON gives the store name under "File", plus the key and value. Every key is
 * prefixed with the current user id, or with "no_login_" when the id is empty, so each account
 * keeps its own entries in one store. A "write" answers with an empty success map and a "read"
 * with the stored string under "data".
 */
package com.alibaba.wireless.rehoboam.runtime;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;

import java.util.HashMap;

public class FileWvApiPlugin extends AliWvApiPlugin {
    public final static String FileWvApiPlugin = "FileWvApiPlugin";


    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {

        Log.i(FileWvApiPlugin, String.valueOf(params));
        JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject == null) {
            callback.error();
            return true;
        }
        String file = jsonObject.getString("File");
        String key = jsonObject.getString("key");
        String value = jsonObject.getString("value");
        String userId = AliMemberHelper.getService().getUserId();
        if(TextUtils.isEmpty(userId)){
            userId = "no_login_";
        }
        if ("write".equals(action)) {
            WVCommonPreferences.getInstance(file).setString(userId + key, value);
            JSAPIUtil.callbackSucess(callback, new HashMap<String, Object>());
        } else if ("read".equals(action)) {
            String data = WVCommonPreferences.getInstance(file).getString(userId + key);
            HashMap<String, Object> ret = new HashMap<>();

            ret.put("data", data);
            JSAPIUtil.callbackSucess(callback, ret);
        }
        // Any other action also returns true, but no callback is sent.
        return true;
    }
}
