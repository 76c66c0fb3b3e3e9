/*
 * A pre-render web view for the SKU page that reports page problems when it is destroyed. Before
 * the parent tears the view down, it reads the solneTec tracker and the resource-error tracker.
 * Any findings are sent as error events through PerformanceTracker, with the current page URL
 * added. The JS error step is present but sends nothing.
 */
package com.alibaba.wireless.detail_ng.widget.odyacht;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.performance.PerformanceTracker;
import com.alibaba.wireless.ut.extra.webtrace.PopHybrid;
import com.alibaba.wireless.zenlarex.monitor.jserror.WVJSErrorTracker;
import com.alibaba.wireless.zenlarex.monitor.reserror.WVResourceErrorTracker;
import com.alibaba.wireless.zenlarex.monitor.reserror.WVResourceErrorTracker.ResourceErrorRecord;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVU4SolneTecInfo;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVSolneTecTracker;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView;

import java.util.HashMap;
import java.util.Map;

public class H5SkuWebView extends PreRenderWebView implements PopHybrid {

    public H5SkuWebView(Context context) {
        super(context);
    }

    public H5SkuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H5SkuWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the address in the inherited realUrl field and does not start a load.
     */
    public void setSkuUrl(String skuUrl) {
        this.realUrl = skuUrl;
    }

    // Reports page errors before the web view is torn down.
    @Override
    public void destroy() {
        // The checks run ahead of super.destroy(), while the trackers and getUrl() still belong to
        // a live view.
        solneTecCheck();
        jsErrorCheck();
        jsResourceCheck();
        super.destroy();
    }

    private boolean hasJsError() {
        WVJSErrorTracker jsErrorTracker = getJSErrorTracker();
        return jsErrorTracker != null && jsErrorTracker.getJSErrorRecords() != null
                && (!jsErrorTracker.getJSErrorRecords().isEmpty());
    }

    /**
     * True only when a resource tracker exists and holds at least one record. Because of this,
     * jsResourceCheck can read the records without further null checks.
     */
    private boolean hasJsResourceError() {
        WVResourceErrorTracker resourceErrorTracker = getResourceErrorTracker();
        return resourceErrorTracker != null && resourceErrorTracker.getResourceErrorRecords() != null
                && (!resourceErrorTracker.getResourceErrorRecords().isEmpty());
    }

    // JS errors are not reported.
    private void jsErrorCheck() {
    }

    /**
     * Turns each failed resource into an object with resourceUrl, code and description. The whole
     * array is serialised to one string under jsResourceErrors, the page URL is added, and the
     * result is reported as order_error_resource_error. For example, two failed images give a
     * two-element array string. Nothing is sent when there are no records.
     */
    private void jsResourceCheck() {
        if (hasJsResourceError()) {
            Map<String, ResourceErrorRecord> resourceErrorRecords = getResourceErrorTracker()
                    .getResourceErrorRecords();
            Map<String, Object> args = new HashMap<String, Object>();
            JSONArray jsonArr = new JSONArray();
            JSONObject jsonobj;
            for (String resourceUrl : resourceErrorRecords.keySet()) {
                ResourceErrorRecord errorRecord = resourceErrorRecords.get(resourceUrl);
                jsonobj = new JSONObject();
                jsonobj.put("resourceUrl", errorRecord.resourceUrl);
                jsonobj.put("code", errorRecord.code);
                jsonobj.put("description", errorRecord.description);
                jsonArr.add(jsonobj);
            }

            args.put("jsResourceErrors", jsonArr.toJSONString());
            args.put("h5Url", getUrl());
            // The raw HashMap cast holds because args was created as a HashMap.
            PerformanceTracker.reportError(context, "order_error_resource_error", (HashMap) args);
        }
    }

    /**
     * Sends one order_error_white_screen report when the tracker flags an occurrence. U4 details
     * take precedence over JST details when both are set. If neither sub-flag is set, the report
     * still goes out with an empty map.
     */
    private void solneTecCheck() {
        WVSolneTecTracker solneTecTracker = getSolneTecTracker();
        if (solneTecTracker != null && solneTecTracker.isSolneTecOccurred()) {
            Map<String, Object> args = new HashMap<String, Object>();

            if (solneTecTracker.isU4SolneTecOccured()) {
                WVU4SolneTecInfo u4SolneTecInfo = solneTecTracker.getU4SolneTecInfo();
                args.put("h5Url", getUrl());
                args.put("type", u4SolneTecInfo.type);
                args.put("httpStatusCode", u4SolneTecInfo.httpStatusCode);
                args.put("u4T0Time", u4SolneTecInfo.u4T0Time);
                args.put("u4NetworkType", u4SolneTecInfo.u4NetworkType);
                args.put("u4Connected", u4SolneTecInfo.u4Connected);
                args.put("solneTecType", "U4WhiteScreen");
            } else if (solneTecTracker.isJSTSolneTecOccurred()) {
                // The JST details travel as one JSON string under errorInfo rather than as
                // separate keys.
                JSON jstSolneTecInfo = solneTecTracker.getJSTSolneTecInfo();
                args.put("solneTecType", "JSTSolneTec");
                args.put("errorInfo", jstSolneTecInfo.toJSONString());
                args.put("h5Url", getUrl());
            }
            PerformanceTracker.reportError(context, "order_error_white_screen", (HashMap) args);
        }
    }
}
