/*
 * Decides whether the new login UI is used, reading the "new_login_ui" entry of
 * "com.alibaba.wireless.quality" through SpacexServiceSupport and caching the outcome in useNewUI.
 */
package com.alibaba.wireless.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class NewLoginUtil {

    // 0: not yet read, 1: new UI, 2: old UI
    public static int useNewUI = 0;

    public static boolean checkUseNewUI(){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        boolean result = false;

        // The configuration is read only while the cache is 0. Later calls reuse 1 or 2 until
        // useNewUI is reset to 0.
        if(useNewUI == 0){
            JSONObject config = (JSONObject)SpacexServiceSupport.instance().getData("com.alibaba.wireless.quality", "new_login_ui");

            // Only the exact string "false" selects the old UI. A missing config, a missing key or
            // any other value such as "FALSE" selects the new one.
            if(config != null && config.getString("androidEnable") != null && "false".equals(config.getString("androidEnable"))){
                useNewUI = 2;
            } else {
                useNewUI = 1;
            }
        }

        if(useNewUI == 1){
            result =true;
        }

        return result;
    }


    private static transient ISurgeon $surgeonFlag;
}
