/*
 * Sets the title of the hosting RPH5Activity from the argument's navTitle field, and answers
 * success only when the host is that activity.
 */
package com.alibaba.security.rp.jsbridge;

import android.util.Log;

import com.alibaba.security.rp.activity.RPH5Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置title api
 */

public class SetTitleApi extends BaseJsApi {

    @Override
    protected boolean execute(String arg) {

        String title = "";
        // A missing navTitle or bad JSON fails the call and returns false, while a host that is
        // not RPH5Activity reports an error but returns true.
        try {
            JSONObject jsonObject = new JSONObject(arg);
            title = jsonObject.getString("navTitle");
        } catch (JSONException ex) {
            Log.e("SetTitleApi", ex.getLocalizedMessage());
            callback.error();
            return false;
        }

        if (context != null && context instanceof RPH5Activity) {
            ((RPH5Activity) context).setTitle(title);
            callback.success();
        } else {
            callback.error();
        }
        return true;
    }
}
