/*
 * Handles the page's report of whether its pre-render worked, and passes every other bridge action
 * to the parent reporter. The result is stored on the hosting PreRenderWebView, which later reads
 * it to decide whether to preload the same url again. A tracking event carrying the page url is
 * also sent.
 */
package com.alibaba.wireless.zenlarex.pha.preRender;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVReporter;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PHAWVReporter extends WVReporter {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("reportPrerenderStatus".equals(action)) {
            reportPrerenderStatus(callback, params);
            return true;
        } else {
            return super.execute(action, params, callback);
        }
    }

    private void reportPrerenderStatus(WVCallBackContext callback, String params) {
        try {
            JSONObject params_ = new JSONObject(params);
            // A missing "success" key defaults to true, so params of "{}" mark the pre-render as
            // having succeeded.
            boolean success = params_.optBoolean("success", true);
            // Only a pre-render view gets the flag, debug toast and tracking event; any other web
            // view still gets a plain success callback.
            if(mWebView instanceof PreRenderWebView) {
                ((PreRenderWebView)mWebView).setPreRenderSuccess(success);
                if(Global.isDebug()){
                    ToastUtil.showToast("h5 preload生效！\n"+params);
                }
                Map<String, String> map=new HashMap<>();
                map.put("tsp_whpha_start_preload", "1");
                map.put("url", params_.optString("url"));
                DataTrack.getInstance().customEvent("", "tsp_whpha_start_preload", map);
            }
            Log.d("PHAWVReporter", "reportPrerenderStatus: success=" + success);
            callback.success();
        } catch (Throwable t) {
            WVResult result = new WVResult();
            result.addData("msg", t.getMessage());
            callback.error(result);
            Log.e("PHAWVReporter", "reportPrerenderStatus: ", t);
        }


    }
}
