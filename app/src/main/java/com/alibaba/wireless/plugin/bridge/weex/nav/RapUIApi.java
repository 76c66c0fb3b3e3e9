/*
 * Passes script-side UI calls for a toast and a loading indicator to the page's IRapUISetter,
 * fetched from mPageContext on each call; toast reports its own outcome, while the loading methods
 * hand the callback to the setter.
 */
package com.alibaba.wireless.plugin.bridge.weex.nav;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.container.adapter.IRapUISetter;

public class RapUIApi extends ApiPlugin{

    @RapPluginAnno
    public void toast(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        IRapUISetter rapUISetter = mPageContext.getRapUISetter();

        // A null parse result, such as for a null or empty params string, skips to the failure
        // path.
        JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject != null) {
            String text = jsonObject.getString("text");
            Integer duration = jsonObject.getInteger("duration");
            // Success needs all three: a "duration" integer, a setter, and toast returning true;
            // text may be null, so {"duration":2000} alone still reaches toast.
            if (duration != null && rapUISetter != null && rapUISetter.toast(text, duration, callbackContext)) {
                callbackContext.success(result);
                return;
            }
        }

        // Any missing piece ends here with RAP_FAILURE.
        result.setErrorCode("RAP_FAILURE");
        callbackContext.fail(result);
    }

    @RapPluginAnno
    public void showLoading(String params, CallbackContext callbackContext) {
        IRapUISetter setter = mPageContext.getRapUISetter();
        // Without a setter, no callback is sent.
        if (setter != null) {
            setter.showLoading(params, callbackContext);
        }
    }

    @RapPluginAnno
    public void hideLoading(String params, CallbackContext callbackContext) {
        IRapUISetter setter = mPageContext.getRapUISetter();
        if (setter != null) {
            setter.dismissLoading(callbackContext);
        }
    }
}
