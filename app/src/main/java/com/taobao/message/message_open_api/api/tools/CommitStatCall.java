/*
 * Commits a statistics point to MsgAsyncMonitor, registering the point's dimension and measure
 * names the first time each module and point pair is seen in the process. The static set remembers
 * registered pairs across all instances, so registration uses the key sets from the first call's
 * dimension and measure, and later calls with other keys only commit. Dimension values are turned
 * into strings and measure values into doubles before the commit.
 */
package com.taobao.message.message_open_api.api.tools;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Call(
        name = "toolAPI.monitor.commitStat"
)
public class CommitStatCall implements ICall<Void> {

    private static final String TAG = "CommitStatCall";
    /**
     * Keys of module and point pairs that are already registered; entries are only ever added,
     * never removed.
     */
    private static Set<String> sRegisterMap = new HashSet<>();

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> flutterContext, IObserver<Void> observer) {
        if (!params.containsKey("module") || !params.containsKey("point")) {
            observer.onError(new CallException("Param is invalid!!!"));
            return;
        }

        String module = params.getString("module");
        String point = params.getString("point");
        // dimension and measure are dereferenced below, so a call without either is refused.
        JSONObject dimension = params.getJSONObject("dimension");
        JSONObject measure = params.getJSONObject("measure");

        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(point) || dimension == null || measure == null) {
            observer.onError(new CallException("Param is invalid!!!"));
            return;
        }

        // The module length is prefixed, so module "ab" with point "c" and module "a" with point
        // "bc" give different keys.
        String key = module.length() + ":" + module + point;
        if (!sRegisterMap.contains(key)) {
            // An empty JSON object registers an empty list rather than skipping registration.
            MsgAsyncMonitor.register(module, point,
                    dimension.size() > 0 ? new ArrayList<>(dimension.keySet()) : new ArrayList<>(1),
                    measure.size() > 0 ? new ArrayList<>(measure.keySet()) : new ArrayList<>(1));
            sRegisterMap.add(key);
        }
        MsgAsyncMonitor.commitStat(module, point, convert(dimension.getInnerMap()), convertD(measure.getInnerMap()));
        observer.onComplete();
    }

    /**
     * Uses String.valueOf, so a null value becomes the text "null" rather than being dropped.
     */
    private Map<String, String> convert(Map<String, Object> map) {
        Map<String, String> res = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            res.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return res;
    }

    /**
     * Parses each value's text as a double, so 3, "2.5" and 2.5 all work. A value that fails, such
     * as "abc" or null, is logged and left out while the other entries are still committed.
     */
    private Map<String, Double> convertD(Map<String, Object> map) {
        Map<String, Double> res = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                res.put(entry.getKey(), Double.valueOf(entry.getValue().toString()));
            } catch (Exception e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }
        return res;
    }

}
