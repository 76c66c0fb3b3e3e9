/*
 * Reads live-room switches from SpaceX config JSON, each method from its own namespace under the
 * base key, falling back to a default when the data or the key is absent.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class StyleDataSpaceXUtil {
    public static String getString(String key,String defalut){
        JSONObject jsonObject=(JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.android.livedynamic","base");
        if (jsonObject!=null){
            if (!jsonObject.containsKey(key)){
                return defalut;
            }
            return jsonObject.getString(key);
        }
        return defalut;
    }

    public static boolean isPowerMsgOpen(){
        JSONObject jsonObject=(JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.androidlive","base");
        if (jsonObject!=null){
            if (!jsonObject.containsKey("isPowerMsgOpen")){
                return true;
            }
            // A missing config or key counts as enabled; only a value present in the config can
            // turn it off.
            return jsonObject.getBoolean("isPowerMsgOpen");
        }
        return true;
    }
}
