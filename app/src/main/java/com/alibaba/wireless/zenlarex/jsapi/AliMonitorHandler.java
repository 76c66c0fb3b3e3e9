/*
 * Exposes two WindVane JavaScript bridge actions to web pages. "loadtime" parses a page's
 * navigation timing JSON, reduces its URL to authority plus path, and uploads the timing fields as
 * measures through WVAppmonitor, replying success or failure to the page. "timing" returns the H5
 * monitor data collected by a WVUCWebView. execute dispatches by action name and returns false for
 * any other action.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.monitor.ConfigDataUtil;
import com.alibaba.wireless.zenlarex.monitor.WVAppmonitor;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class AliMonitorHandler extends AliWvApiPlugin {
    /**
     * Action names that pages send to execute.
     */
    private final String LOAD_TIME = "loadtime";
    private final String TIME_ING = "timing";

    public AliMonitorHandler() {
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        boolean ret = false;

        // A RuntimeException from monitorTime is answered with a FAIL result, yet execute still
        // reports the action as handled.
        if (LOAD_TIME.equals(action)) {
            try {
                ret = monitorTime(params);
            } catch (RuntimeException e) {
                e.printStackTrace();
                callbackContext.error(new WVResult(WVResult.FAIL));
                return true;
            }
            // When monitorTime returns false because ConfigDataUtil reports no update is needed,
            // the page gets no callback and execute returns false.
            if (ret) {
                callbackContext.success(new WVResult(WVResult.SUCCESS));
            }
        } else if(TIME_ING.equals(action))
        {
            timing(callbackContext);
            ret = true;
        }

        return ret;
    }

    public void timing(WVCallBackContext callbackContext) {
        // Stays NO_PERMISSION, sent through error, when the web view is not a WVUCWebView.
        WVResult result = new WVResult(WVResult.NO_PERMISSION);

        if (mWebView instanceof WVUCWebView) {
            result = new WVResult(WVResult.SUCCESS);
            try {
                JSONObject controlParams = ((WVUCWebView) mWebView).getH5MonitorDatas();
                Log.i("WVWebPerformance",controlParams.toString());
                result.setData(controlParams);
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON failure sets FAIL on the result, but the result is still delivered
                // through success.
                result.setResult(WVResult.FAIL);
            }
            callbackContext.success(result);
        } else {
            callbackContext.error(result);
        }
    }

    private boolean monitorTime(String params) {

        // Empty params, a missing url or a missing timing object each count as success with
        // nothing uploaded.
        if (TextUtils.isEmpty(params)) {
            return true;
        }

        // Malformed JSON throws here; execute answers that with an error.
        com.alibaba.fastjson.JSONObject data = JSON.parseObject(params);
        String url = data.getString("url");
        com.alibaba.fastjson.JSONObject timing = data.getJSONObject("timing");

        // 参数校验
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        if (timing == null) {
            return true;
        }

        try {
            URI uri = new URI(url);
            StringBuilder statPoint = new StringBuilder();

            statPoint.append(uri.getAuthority());
            statPoint.append(uri.getPath());
            url = statPoint.toString();

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Checked after the early returns, so incomplete input reports success whatever this
        // setting says.
        if (!ConfigDataUtil.isNeedUpdate()) {
            return false;
        }

        try {
            // Each named timing field is read here and later copied one to one into a measure of
            // the same name.
            long connectEnd = timing.getLong("connectEnd");
            long connectStart = timing.getLong("connectStart");
            long domComplete = timing.getLong("domComplete");
            long domContentLoadedEventEnd = timing.getLong("domContentLoadedEventEnd");
            long domContentLoadedEventStart = timing.getLong("domContentLoadedEventStart");
            long domInteractive = timing.getLong("domInteractive");
            long domLoading = timing.getLong("domLoading");
            long domainLookupEnd = timing.getLong("domainLookupEnd");
            long domainLookupStart = timing.getLong("domainLookupStart");
            long fetchStart = timing.getLong("fetchStart");
            long loadEventEnd = timing.getLong("loadEventEnd");
            long loadEventStart = timing.getLong("loadEventStart");
            long navigationStart = timing.getLong("navigationStart");
            long redirectEnd = timing.getLong("redirectEnd");
            long redirectStart = timing.getLong("redirectStart");
            long requestStart = timing.getLong("requestStart");
            long responseEnd = timing.getLong("responseEnd");
            long responseStart = timing.getLong("responseStart");
            long secureConnectionStart = timing.getLong("secureConnectionStart");
            long unloadEventEnd = timing.getLong("unloadEventEnd");
            long unloadEventStart = timing.getLong("unloadEventStart");

            DimensionValueSet dimensions = DimensionValueSet.create();
            // The reduced url goes through WVAppmonitor.getOriginalPath before becoming the only
            // dimension.
            dimensions.setValue("url", WVAppmonitor.getOriginalPath(url));

            MeasureValueSet measures = MeasureValueSet.create();
            measures.setValue("connectEnd", connectEnd);
            measures.setValue("connectStart", connectStart);
            measures.setValue("domComplete", domComplete);
            measures.setValue("domContentLoadedEventEnd", domContentLoadedEventEnd);
            measures.setValue("domContentLoadedEventStart", domContentLoadedEventStart);
            measures.setValue("domInteractive", domInteractive);
            measures.setValue("domLoading", domLoading);
            measures.setValue("domainLookupEnd", domainLookupEnd);
            measures.setValue("domainLookupStart", domainLookupStart);
            measures.setValue("fetchStart", fetchStart);
            measures.setValue("loadEventEnd", loadEventEnd);
            measures.setValue("loadEventStart", loadEventStart);
            measures.setValue("navigationStart", navigationStart);
            measures.setValue("redirectEnd", redirectEnd);
            measures.setValue("redirectStart", redirectStart);
            measures.setValue("requestStart", requestStart);
            measures.setValue("responseEnd", responseEnd);
            measures.setValue("responseStart", responseStart);
            measures.setValue("secureConnectionStart", secureConnectionStart);
            measures.setValue("unloadEventEnd", unloadEventEnd);
            measures.setValue("unloadEventStart", unloadEventStart);

            WVAppmonitor.getInstance().uploadloadTime(dimensions, measures);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(e.getMessage());
        }

        return true;
    }

}
