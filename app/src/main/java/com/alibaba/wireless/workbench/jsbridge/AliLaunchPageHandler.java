/*
 * Answers two bridge actions against the workbench service taken from the application bundle
 * context. setLaunchPage reads a page name from the JSON params, turns it into a first-screen
 * index and stores it with requestData("writeFirstScreen"). currentLaunchPage reads the stored
 * index with requestData("readFirstScreen") and turns it back into a page name. Both directions
 * use the same four-way mapping, so a name that is written and then read comes back unchanged. On
 * the plain path execute returns true for every action; an unrecognised action gets no callback.
 */
package com.alibaba.wireless.workbench.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.util.HashMap;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;

/**
 * ZenlaRex plugin that stores or reports the app's launch page, mapping page names to the indexes
 * 0, 2, 4 and 6 used by the workbench first-screen data.
 */
public class AliLaunchPageHandler extends BaseAliWvApiPlugin {
    /**
     * Checked at the start of each method; when InstrumentAPI.support accepts it for the method's
     * id, the call goes to surgeon$dispatch and its result is returned instead of running the
     * body.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IWorkbench workbench;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, action, params, callbackContext})).booleanValue();
        }
        // Looked up before the action is checked. If it is null, setLaunchPage throws inside its
        // try and reports through error, while currentLaunchPage falls back to index 0.
        workbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
        if ("setLaunchPage".equals(action)) {
            try {
                // A missing launchPage key leaves launchPageName null, so equals throws and the
                // catch reports the exception text through error.
                JSONObject json = JSON.parseObject(params);
                String launchPageName = json.getString("launchPage");
                int i = 0; //0首页 2消息 4我的 6工业品
                if (launchPageName.equals("home")) {
                    i = 0;
                } else if (launchPageName.equals("wangwang")) {
                    i = 2;
                } else if (launchPageName.equals("myali")) {
                    i = 4;
                } else if (launchPageName.equals("industrial_brand_station")) {
                    i = 6;
                }
                // For example {"launchPage":"myali"} writes {index=4}; an unrecognised name such
                // as "cart" keeps the initial 0 and stores home.
                HashMap hashMap = new HashMap();
                hashMap.put("index", i);
                workbench.requestData("writeFirstScreen", hashMap);
                callbackContext.success();
            } catch (Exception e) {
                callbackContext.error(e.toString());
            }
        }
        // Not chained with else, so each action string is tested on its own; at most one can
        // match.
        if ("currentLaunchPage".equals(action)) {
            //默认0
            int i = 0;
            if (workbench != null) {
                Object firstScreen = workbench.requestData("readFirstScreen", null);
                if (firstScreen != null) {
                    try {
                        i = Integer.parseInt(firstScreen.toString());
                    } catch (Throwable e) {
                        // On an unparsable value the error callback fires and the method returns
                        // without also sending success.
                        callbackContext.error();
                        return true;
                    }
                }
            }
            String launchPage = "home";
            if (i != 0) {
                // Reverses the mapping above: 2 gives wangwang, 4 myali, 6
                // industrial_brand_station, and any other value, such as 5, gives home.
                launchPage = i != 2 ? i != 4 ? i != 6 ? "home" : "industrial_brand_station" : "myali" : "wangwang";
            }
            HashMap hashMap = new HashMap();
            hashMap.put("launchPage", launchPage);
            // Replies with a JSON object string such as {"launchPage":"wangwang"}.
            callbackContext.success(JSON.toJSONString(hashMap));
        }
        return true;
    }
}
