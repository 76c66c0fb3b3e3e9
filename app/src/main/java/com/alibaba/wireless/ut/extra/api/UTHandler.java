/*
 * Runs tracking commands sent from a web view, where args[0] names the command. The following
 * arguments carry a page name, button, list name, URL or spm, plus an optional JSON string of
 * properties. Page enter, leave and property commands go to UTLog with the context cast to an
 * Activity. List clicks and view exposures go to DataTrack, and getCamelCaseUrl returns its result
 * under "pn" in the result data. Unknown commands do nothing, and the result is marked successful
 * on every path that returns normally.
 */
package com.alibaba.wireless.ut.extra.api;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

import java.util.HashMap;
import java.util.Map;

public class UTHandler implements AliWvJsInterface {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public WvResult handler(AliWvContext context, String... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WvResult) surgeon.surgeon$dispatch("1", new Object[]{this, context, args});
        }
        // The data map is attached before dispatch, so every command returns a map, whether it
        // writes to it or not.
        WvResult result = new WvResult();

        Map<String,String> data = new HashMap<>();
        result.data = data;
        String methodName = args[0];

        if(methodName.equals("pageEnter")){
            String pagename = args[1];
            // A null page name skips the call; pageLeave checks it too, though UTLog.pageLeave
            // takes only the context.
            if(pagename != null){
                UTLog.pageEnter((Activity) context,pagename );
            }

        }else if(methodName.equals("pageLeave")){
            String pagename = args[1];
            if(pagename != null){
                UTLog.pageLeave((Activity) context);
            }

        }else if(methodName.equals("pageProperties")){
            String pagename = args[1];
            if(pagename != null){
                String pageProperties = args[2];
                if(pageProperties != null){
                    // Property values are flattened into strings, with numbers and booleans going
                    // through String.valueOf, so {"n":3} gives "n" mapped to "3".
                    JSONObject argsJson = JSON.parseObject(pageProperties);
                    Map<String,String> arg = new HashMap<String,String>();
                    for (Map.Entry<String,Object> entry : argsJson.entrySet()) {
                        if(entry.getValue() instanceof String){
                            arg.put(entry.getKey(), (String)entry.getValue());
                        }else{
                            arg.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }

                    }
                    UTLog.pageProperties((Activity) context, arg);
                }

            }
        }else if(methodName.equals("pageButtonClick")){
            String button = args[1];
            UTLog.pageButtonClick(button);
        }else if(methodName.equals("listPositionItemSelected")){
            String listName = args[1];
            if(listName != null) {
                String sposition = args[2];
                if (sposition != null) {
                    // The position must be a decimal integer string such as "4"; anything else
                    // throws NumberFormatException out of the handler.
                    int position = Integer.parseInt(sposition);
                    DataTrack.getInstance().viewClick(listName, position);
                }
            }
        }else if(methodName.equals("getCamelCaseUrl")){
            String url = args[1];
            if(url != null) {
                String camelCase = CamelCaseUtil.urlToCamelCase(url);
                data.put("pn",camelCase);
            }
        }else if(methodName.equals("pageButtonClickExt")){
            String button = args[1];
            if(button != null){
                String pageProperties = args[2];
                if(pageProperties != null){
                    JSONObject argsJson = JSON.parseObject(pageProperties);
                    HashMap<String,String> arg = new HashMap<String,String>();
                    for (Map.Entry<String,Object> entry : argsJson.entrySet()) {
                        if(entry.getValue() instanceof String){
                            arg.put(entry.getKey(), (String)entry.getValue());
                        }else{
                            arg.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }

                    }
                    UTLog.pageButtonClickExt(button, arg);
                }

            }
        }else if(methodName.equals("pageViewExpose")){
            String spm =args[1];
            if(spm!= null) {
                String pageProperties = args[2];
                if (pageProperties != null) {
                    JSONObject argsJson = JSON.parseObject(pageProperties);
                    Map<String, String> arg = new HashMap<String, String>();
                    for (Map.Entry<String, Object> entry : argsJson.entrySet()) {
                        if (entry.getValue() instanceof String) {
                            arg.put(entry.getKey(), (String) entry.getValue());
                        } else {
                            arg.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }

                    }
                    // Exposures from here carry an empty page name and an offer id of 0, with the
                    // spm passed as the second argument.
                    DataTrack.getInstance().viewExpose("", spm, 0, arg);
                }
            }
        }

        result.success = true;
        return result;
    }


}
