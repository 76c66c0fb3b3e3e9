/*
 * Serves three actions from web pages that read, write and delete per-business fatigue values held
 * by the shared SSRFatigueCenter singleton. Each recognised action answers through the callback
 * context and returns true. An unrecognised action, or any exception thrown while handling one,
 * returns false.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.ssr.SSRFatigueCenter;

import java.util.HashMap;
import java.util.Map;

public class AliPopViewSSRFatigueHandler extends AliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        try {
            if ("getSSRFatigue".equals(action)) {
                // Only the exact string "{}" takes the whole-table path; "{ }" falls to the
                // partial branch, parses to an empty map and gets a failure callback.
                if (params.equals("{}")) { // 查询全部
                    JSAPIUtil.callbackSucess(callbackContext, SSRFatigueCenter.getInstance().getFatigueAll());
                } else { // 查询部分
                    final Map paramsMap = JSON.parseObject(params, Map.class);
                    if (paramsMap != null && paramsMap.size() > 0) {
                        // Each entry's value, not its key, is the business name, and success is
                        // called once per entry: {"a":"home"} yields one callback carrying
                        // {"home": fatigue of "home"}.
                        for (Object key : paramsMap.keySet()) {
                            JSAPIUtil.callbackSucess(callbackContext, new HashMap<String, Object>() {
                                {
                                    put(
                                            (String) paramsMap.get(key), // key是业务名， value是疲劳度
                                            SSRFatigueCenter.getInstance().getFatigue((String) paramsMap.get(key))
                                    );
                                }
                            });
                        }
                    } else {
                        JSAPIUtil.callbackfail(callbackContext, null);
                    }
                }
                return true;
            } else if ("setSSRFatigue".equals(action)) {
                // Here the key is the business name and the value is the fatigue stored for it, so
                // {"home":3} calls putFatigue("home", 3); an empty object fails.
                final Map map = JSON.parseObject(params);
                if (map != null && map.size() > 0) {
                    for (Object o : map.keySet()) {
                        SSRFatigueCenter.getInstance().putFatigue((String) o, map.get(o)) ;
                    }
                    JSAPIUtil.callbackSucess(callbackContext, null);
                } else {
                    JSAPIUtil.callbackfail(callbackContext, null);
                }
                return true;
            } else if ("removeSSRFatigue".equals(action)) {
                if (params.equals("{}")) { // 删除全部
                    SSRFatigueCenter.getInstance().removeFatigueAll();
                    JSAPIUtil.callbackSucess(callbackContext, null);
                } else { // 删除部分
                    final Map paramsMap = JSON.parseObject(params, Map.class);
                    if (paramsMap != null && paramsMap.size() > 0) {
                        // As with reads, entry values name the businesses to delete and keys are
                        // ignored.
                        for (Object key : paramsMap.keySet()) {
                            SSRFatigueCenter.getInstance().removeFatigue((String) paramsMap.get(key));
                        }
                        JSAPIUtil.callbackSucess(callbackContext, null);
                    } else {
                        JSAPIUtil.callbackfail(callbackContext, null);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            // Unparsable JSON, a non-String value hitting the casts above, or a null params string
            // at equals all land here.
            e.printStackTrace();
        }
        return false;
    }

}
