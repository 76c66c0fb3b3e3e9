/*
 * Carries the state of one behavior task run: the task config it was built from, the triggering
 * event, a JSON form of that event built on first request, and a concurrent extension map that
 * callers read and fill through getExt and getExtMap. The constructor reads the config's original
 * JSON once, so getTaskConfig returns the object fetched at construction.
 */
package behavior;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.ucp.track.UcpTracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskContext implements BHRContext {
    @NonNull
    public final ConcurrentHashMap extMap;
    public final BHREvent event;
    public final JSONObject originalConfig;
    public final BHRTaskConfigBase taskConfig;
    public UcpTracker tracker;
    public JSONObject triggerEvent;

    public TaskContext(BHRTaskConfigBase bHRTaskConfigBase, BHREvent bHREvent) {
        this.event = bHREvent;
        this.taskConfig = bHRTaskConfigBase;
        this.originalConfig = bHRTaskConfigBase.getOriginal();
        this.extMap = new ConcurrentHashMap();
    }

    @NonNull
    public final BHRTaskConfigBase getConfigOrEmpty() {
        BHRTaskConfigBase bHRTaskConfigBase = this.taskConfig;
        return bHRTaskConfigBase == null ? BHRTaskConfig.EMPTY_CONFIG : bHRTaskConfigBase;
    }

    @Nullable
    public final Object getExt(String str) {
        return this.extMap.get(str);
    }

    @Override // com.taobao.android.behavir.context.BHRContext
    @NonNull
    public final Map<String, Object> getExtMap() {
        return this.extMap;
    }

    @Override // com.taobao.android.behavir.context.BHRContext
    public final JSONObject getTaskConfig() {
        return this.originalConfig;
    }

    @Override // com.taobao.android.behavir.context.BHRContext
    public final JSONObject getTriggerEvent() {
        // The event is converted once and cached; when event is null nothing is cached and every
        // call returns null.
        if (this.triggerEvent == null) {
            BHREvent bHREvent = this.event;
            if (bHREvent != null) {
                this.triggerEvent = bHREvent.toJsonObject();
            }
        }
        return this.triggerEvent;
    }
}
