/*
 * Gives web pages a small key-value store kept in a private shared-preferences file named by
 * PREFERENCE_NAME. handler dispatches on the first parameter to get, save or remove. The key is in
 * the second parameter and, for save, the value is in the third. The preference file is looked up
 * afresh for each operation.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.windvane.thread.a_2;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

public class StorageHandler implements AliWvJsInterface {
    private final static String PREFERENCE_NAME = "h5_storage";

    @Override
    public WvResult handler(AliWvContext ctx, String... params) {
        String action = params[0];
        WvResult result = new WvResult();

        // For an unknown action, the result's success flag and data are left at their defaults.
        if ("get".equals(action)) {
            result.success = true;
            result.data = get(params[1]);
        } else if ("save".equals(action)) {
            result.success = save(params[1], params[2]);
        } else if("remove".equals(action)) {
        	result.success = remove(params[1]);
        }

        return result;
    }

    private String get(String key) {
        SharedPreferences preferences = getSharedPreferences();
        // A missing key yields an empty string rather than null.
        return preferences.getString(key, "");
    }
    
    private boolean remove(String key) {
    	SharedPreferences preferences = getSharedPreferences();
    	SharedPreferences.Editor edit = preferences.edit();
    	edit.remove(key);
    	edit.apply();
    	return true;
    }

    private boolean save(String key, String value) {
        a_2.c(getSharedPreferences(), key, value);
        return true;
    }

    private SharedPreferences getSharedPreferences() {
        return AppUtil.getApplication().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
