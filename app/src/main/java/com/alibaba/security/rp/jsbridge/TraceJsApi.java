/*
 * Bridge call that forwards a page's trace event to TraceReporter.h5Trace. It reads pageName,
 * eventId and a flat params object from the JSON argument, then reports success.
 */
package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.rp.report.TraceReporter;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceJsApi extends BaseJsApi {

    @Override
    protected boolean execute(String params) {
        HashMap<String, String> tracedata = new HashMap<>();
        String pageName = null;
        String eventId = null;
        try {
            // Only an unparsable argument fails the call with UNKNOWN_ERROR. Each field is read in
            // its own try, so a missing one leaves pageName or eventId null, or the map empty.
            JSONObject jb = new JSONObject(params);
            try {
                pageName = jb.getString("pageName");
            } catch (Exception e) {
            }

            try {
                eventId = jb.getString("eventId");
            } catch (Exception e) {
            }
            try {
                // Values are read with getString, so a number such as 5 is stored as "5". A
                // failure part way stops the copy but keeps the keys already put.
                JSONObject keyValue = jb.getJSONObject("params");
                Iterator it = keyValue.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String value = keyValue.getString(key);
                    tracedata.put(key, value);
                }
            } catch (Exception e) {
            }

        } catch (JSONException e) {
            WVResult error = new WVResult();
            error.addData("errorMsg", "UNKNOWN_ERROR");
            callback.error(error);
            return false;
        }
        TraceReporter.h5Trace(pageName,eventId,tracedata);
        callback.success();
        return true;
    }


}
