/*
 * Commits a statistics record to MsgAsyncMonitor from the module, point, dimension and measure
 * parameters, registering each module/point pair the first time it is seen in the process. The
 * static sRegisterMap holds the keys of pairs already registered, so registration always precedes
 * the first commitStat for a pair and is skipped after that. Dimension values are turned into
 * strings and measure values into doubles before the commit.
 */
package com.taobao.message.feature.api.tools;

import android.taobao.windvane.jsbridge.api.e;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.d;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@com.taobao.message.container.annotation.annotaion.Call(name = "toolAPI.monitor.commitStat")
public class CommitStatCall implements ICall<Void> {
    private static final String TAG = "CommitStatCall";
    /**
     * Shared by every instance, and entries are only ever added, so the dimension and measure keys
     * registered for a pair are fixed by the first call for it.
     */
    private static Set<String> sRegisterMap = new HashSet<>();

    private Map<String, String> convert(Map<String, Object> inMap) {
        Map<String, String> resultMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : inMap.entrySet()) {
            // String.valueOf keeps null values as the text "null" rather than dropping them.
            resultMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return resultMap;
    }

    private Map<String, Double> convertD(Map<String, Object> inMap) {
        Map<String, Double> resultMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : inMap.entrySet()) {
            try {
                // Values that do not parse as a double, including nulls whose toString throws, are
                // logged and left out, so {"cost":"12.5","tag":"x"} yields {cost=12.5}.
                resultMap.put(entry.getKey(), Double.valueOf(entry.getValue().toString()));
            } catch (Exception e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }
        return resultMap;
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> extraParams, IObserver<Void> callBack) {
        if(!params.containsKey("module") || !params.containsKey("point")){
            d.c("Param is invalid!!!",callBack);
        } else {
            String module = params.getString("module");
            String point = params.getString("point");
            JSONObject dimension = params.getJSONObject("dimension");
            JSONObject measure = params.getJSONObject("measure");
            if(TextUtils.isEmpty(module) || TextUtils.isEmpty(point) || dimension == null || measure == null){
                d.c("Param is invalid!!!",callBack);
            } else {
                // The value e.c returns for module and point is the membership key checked against
                // sRegisterMap.
                String register = e.c(module, point);
                if(!sRegisterMap.contains(register)){
                    // An empty dimension or measure object registers an empty list instead of a
                    // key set.
                    MsgAsyncMonitor.register(module, point, dimension.size()>0? new ArrayList<>(dimension.keySet()) : new ArrayList<String>(1), measure.size()>0? new ArrayList<>(measure.keySet()) :new ArrayList<String>(1));
                    sRegisterMap.add(register);
                }
                MsgAsyncMonitor.commitStat(module, point, convert(dimension.getInnerMap()), convertD(measure.getInnerMap()));
                callBack.onComplete();
            }
        }
    }
}
