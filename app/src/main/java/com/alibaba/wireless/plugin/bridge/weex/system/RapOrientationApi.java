/*
 * Locks the hosting Activity to landscape or portrait on request from the bridge, defaulting to
 * landscape.
 */
package com.alibaba.wireless.plugin.bridge.weex.system;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;

public class RapOrientationApi extends ApiPlugin {

    @RapPluginAnno
    public void rotate(String param, CallbackContext callbackMark) {
        // Orientation can only be requested on an Activity, so other contexts fail with
        // RAP_FAILURE.
        if (!(mContext instanceof Activity)) {
            BridgeResult result = new BridgeResult();
            result.setErrorCode("RAP_FAILURE");
            result.setErrorMsg("unsupport env");
            callbackMark.fail(result);
            return;
        }
        // Success is reported before the input is parsed, so the caller hears success whichever
        // orientation is applied.
        callbackMark.success(new BridgeResult());
        JSONObject jsonObject = JSONObject.parseObject(param);
        // Landscape unless the parsed object exists and holds the key; {"landscape":false} gives
        // portrait.
        boolean isWide = true;
        if (jsonObject != null && jsonObject.containsKey("landscape")) {
            isWide = jsonObject.getBoolean("landscape");
        }
        if (isWide) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
