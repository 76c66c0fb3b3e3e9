/*
 * Gives JavaScript a string key-value store kept in the app's private SharedPreferences file
 * h5_storage. args[0] picks get, save or remove, args[1] is the key, and args[2] is the value to
 * save.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.wireless.util.AppUtil;

public class StorageHandler implements JSNativeInterface {
    public static final String APINAME = "h5storage";
    private static final String PREFERENCE_NAME = "h5_storage";

    @Override
    public JSNativeResult handler(JSBridgeContext context, String... args) {
        String action = args[0];
        JSNativeResult result = new JSNativeResult();

        if ("get".equals(action)) {
            result.success = true;
            // get sets success to true and returns an empty string for a key that was never saved.
            result.data = get(args[1]);
        } else if ("save".equals(action)) {
            result.success = save(args[1], args[2]);
        } else if ("remove".equals(action)) {
            result.success = remove(args[1]);
        }

        // An unknown action returns the result with success left unset.
        return result;
    }

    @Override
    public String getAPIName() {
        return APINAME;
    }

    private boolean remove(String key){
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // commit writes synchronously and returns false if the write fails, and that value becomes
        // the reported success.
        return editor.commit();
    }

    private String get(String key) {
        return getSharedPreferences().getString(key, "");
    }

    private boolean save(String key, String content) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, content);
        return editor.commit();
    }

    private SharedPreferences getSharedPreferences() {
        return AppUtil.getApplication().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
