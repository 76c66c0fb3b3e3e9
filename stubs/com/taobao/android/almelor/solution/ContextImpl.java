// Stand-in for the outside class ContextImpl (com.taobao.android.almelor.solution, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
// almelor is another name of the BehaviR SDK (com.taobao.android.behavir): this is a behavir ContextImpl and a
// BHRContext, so a context handed out under the almelor name is accepted where the behavir types are expected
// (TrackUtils.from(BHRContext) and the like). It holds the task's config, trigger event and extra values.
package com.taobao.android.almelor.solution;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.almelor.config.BHRTaskConfigBase;

public class ContextImpl extends com.taobao.android.behavir.solution.ContextImpl
        implements com.taobao.android.behavir.context.BHRContext {
    private final java.util.Map<String, Object> extMap = new java.util.concurrent.ConcurrentHashMap<>();

    public ContextImpl() {
    }

    /** The task's config; none is loaded here. */
    @Override
    public BHRTaskConfigBase getConfig() {
        return null;
    }

    @Override
    public String getInstanceId() {
        return null;
    }

    /** The task config as JSON: the config's task info, when there is a config. */
    @Override
    public JSONObject getTaskConfig() {
        BHRTaskConfigBase config = getConfig();
        return config != null ? config.getTaskInfo() : null;
    }

    /** The event that triggered the task; none here. */
    @Override
    public JSONObject getTriggerEvent() {
        return null;
    }

    @Override
    public java.util.Map<String, Object> getExtMap() {
        return extMap;
    }

    @Override
    public void putKVToExt(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            extMap.remove(key);
        } else {
            extMap.put(key, value);
        }
    }
}
