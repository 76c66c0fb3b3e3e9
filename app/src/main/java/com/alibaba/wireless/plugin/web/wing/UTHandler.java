/*
 * Forwards analytics calls from JavaScript to UTLog, with args[0] choosing the call and args[1]
 * and args[2] as its parameters. Every call returns success with a string map as data, and only
 * getCamelCaseUrl puts anything in that map.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.app.Activity;

import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.CamelCaseUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class UTHandler implements JSNativeInterface {

    @Override
    public JSNativeResult handler(JSBridgeContext contenx, String... args) {

        JSNativeResult result = new JSNativeResult();
        Map<String, String> rs = new HashMap<String, String>();
        // The map is attached before it is filled, so the pn entry added later still reaches the
        // caller.
        result.setData(rs);

        String action = args[0];
        if (action.equals("pageEnter") && args[1] != null) {
            UTLog.pageEnter(contenx.getContext(), args[1]);
        } else if (action.equals("pageLeave") && args[1] != null) {
            // args[1] must be non-null here, though only the context is passed on.
            UTLog.pageLeave(contenx.getContext());
        } else if (action.equals("pageProperties") && args[1] != null && args[2] != null) {
            JSONObject json = JSONObject.parseObject(args[2]);
            Iterator<Entry<String, Object>> iter = json.entrySet().iterator();
            Map<String, String> utResult = new HashMap<String, String>();
            while (iter.hasNext()) {
                Entry<String, Object> entry = iter.next();
                // Non-string values are turned into text with String.valueOf:
                // {"count":3,"vip":true} gives "3" and "true", and a JSON null gives "null".
                if (entry.getValue() instanceof String) {
                    utResult.put(entry.getKey(), (String) entry.getValue());
                } else {
                    utResult.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            UTLog.pageProperties(contenx.getContext(), utResult);
        } else if (action.equals("pageButtonClick")){
            // With both arguments present, only args[2] is logged and args[1] is ignored; with
            // args[1] alone, args[1] is logged.
            if(args[2]!=null&&args[1]!=null){
                String s = args[1];
                String v5Type = args[2];
                UTLog.pageButtonClick(v5Type);
            } else if(args[1]!=null){
                UTLog.pageButtonClick(args[1]);
            }
        } else if (action.equals("listPositionItemSelected") && args[1] != null && args[2] != null) {
            // Integer.parseInt throws NumberFormatException for text such as "2.5", so the
            // position must be a whole-number string.
            int pos = Integer.parseInt(args[2]);
            UTLog.listPositionItemSelected(args[1], pos);
        } else if (action.equals("getCamelCaseUrl") && args[1] != null) {
            String pn = CamelCaseUtil.urlToCamelCase(args[1]);
            rs.put("pn",pn);
        } else if(action.equals("pageButtonClickExt") && args[1]!=null && args[2]!=null){
            String  v5Type = args[1];
            UTLog.pageButtonClickExt(v5Type,args[2]);
        }
        result.success = true;
        return result;
    }

    @Override
    public String getAPIName() {
        return "uthandler";
    }

}
