/*
 * Handles a Dinamic event whose argument is a list of app name, method name and parameter. It
 * turns the parameter into a JSON object and forwards it as a JSON string to PluginCenter's
 * callPluginMethod, using the view's context.
 */
package com.alibaba.wireless.container.adapter.dxadapter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.PluginCenter;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class DinamicPluginCenterHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventName, Object arg, Object obj, Object dinamicContext) {
        super.handleEvent(view, eventName, arg, obj, dinamicContext);

        // The cast and size check sit outside the try. A list with fewer than three items is
        // ignored, and extra items are not read.
        ArrayList infoArray = (ArrayList) arg;
        if (infoArray.size() < 3) {
            return;
        }

        try {
            String appName = (String) infoArray.get(0);
            String method = (String) infoArray.get(1);
            Object param = infoArray.get(2);

            // Every odd case ends as an empty object: a parameter that is neither a String nor a
            // JSONObject, an empty string, unparseable text, or a parse that returns null (caught
            // at the null check below). The plugin then gets "{}".
            JSONObject json = null;
            if(param instanceof String){
                String jsonStr = (String) param;
                if (TextUtils.isEmpty(jsonStr)) {
                    json = new JSONObject();
                } else {
                    try{
                        json = JSONObject.parseObject(jsonStr);
                    }catch (Exception e){
                        json = new JSONObject();
                    }
                }
            }else if(param instanceof JSONObject){
                json = (JSONObject) param;
            }

            if (json == null) {
                json = new JSONObject();
            }
            PluginCenter.getInstance().callPluginMethod(view.getContext(), appName, method, json.toJSONString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
