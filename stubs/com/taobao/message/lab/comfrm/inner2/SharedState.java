// Stand-in for the message SDK class com.taobao.message.lab.comfrm.inner2.SharedState (outside code, not in the tree):
// the state that a page's transformers pass along: the original data of its sources, the runtime data that
// transformers add, and the page's props, each read by key and type (the default when absent or of another type).
// Updating the runtime data makes a new state; the one it came from is left as it was.
package com.taobao.message.lab.comfrm.inner2;

import java.util.HashMap;
import java.util.Map;

public class SharedState {
    private final Map<String, Object> originData;
    private final Map<String, Object> runtimeData;
    private final Map<String, Object> props;

    public SharedState() {
        this(new HashMap<String, Object>(), new HashMap<String, Object>(), new HashMap<String, Object>());
    }

    public SharedState(Map<String, Object> originData, Map<String, Object> runtimeData, Map<String, Object> props) {
        this.originData = originData != null ? originData : new HashMap<String, Object>();
        this.runtimeData = runtimeData != null ? runtimeData : new HashMap<String, Object>();
        this.props = props != null ? props : new HashMap<String, Object>();
    }

    private static <T> T read(Map<String, Object> map, String key, Class<T> type, T defaultValue) {
        Object value = map.get(key);
        return type != null && type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public <T> T getOriginData(String key, Class<T> type, T defaultValue) {
        return read(originData, key, type, defaultValue);
    }

    public <T> T getRuntimeData(String key, Class<T> type, T defaultValue) {
        return read(runtimeData, key, type, defaultValue);
    }

    public <T> T getProp(String key, Class<T> type, T defaultValue) {
        return read(props, key, type, defaultValue);
    }

    /**
     * A new state whose runtime data is this one's with the given entries put over it.
     */
    public SharedState updateRuntimeData(Map<String, Object> data) {
        Map<String, Object> runtime = new HashMap<String, Object>(runtimeData);
        if (data != null) {
            runtime.putAll(data);
        }
        return new SharedState(originData, runtime, props);
    }
}
