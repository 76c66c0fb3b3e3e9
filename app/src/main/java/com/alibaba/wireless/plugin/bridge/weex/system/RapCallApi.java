/*
 * Opens the phone dialer from a bridge call, optionally prefilled with a number from JSON input,
 * and reports success once the dialer activity is started.
 */
package com.alibaba.wireless.plugin.bridge.weex.system;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

public class RapCallApi extends ApiPlugin {

    @RapPluginAnno
    public void openDialing(String param, CallbackContext callbackMark) {
        if (TextUtils.isEmpty(param)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackMark);
            return;
        }

        JSONObject object = JSONObject.parseObject(param);
        if (object == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", callbackMark);
            return;
        }
        String number = object.getString("number");
        // ACTION_DIAL only shows the dialer; {"number":"123"} becomes tel:123, while a missing or
        // empty number opens it with no data.
        Intent intent = new Intent(Intent.ACTION_DIAL, TextUtils.isEmpty(number) ? null : Uri.parse("tel:" + number));
        // Needed because mContext may not be an Activity, and starting an activity from other
        // contexts requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        BridgeResultUtils.sendSuccessResult(callbackMark);
    }
}
