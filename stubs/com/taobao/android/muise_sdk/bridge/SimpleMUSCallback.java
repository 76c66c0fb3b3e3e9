// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.bridge.SimpleMUSCallback: a callback id held
// by the page's script, answered through its instance (weakly held): invoke answers once, invokeAndKeepAlive may answer
// again; a destroyed or collected instance gets nothing. The engine itself is not here.
package com.taobao.android.muise_sdk.bridge;

import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSValue;

import java.lang.ref.WeakReference;

public class SimpleMUSCallback {
    private final WeakReference<MUSInstance> instance;
    private final int callbackId;
    private final Object executeContext;
    private volatile boolean released;

    public SimpleMUSCallback(MUSInstance instance, int id, Object executeContext) {
        this.instance = new WeakReference<>(instance);
        this.callbackId = id;
        this.executeContext = executeContext;
    }

    public void invoke(Object... p0) { send(p0, false); }

    public void invokeAndKeepAlive(Object... p0) { send(p0, true); }

    private void send(Object[] values, boolean keepAlive) {
        if (released) return;
        MUSInstance ins = instance.get();
        if (ins == null || ins.isDestroyed()) return;
        if (!keepAlive) released = true;
        if (executeContext != null) ins.setExecuteContext(executeContext);
        ins.invokeCallback(callbackId, transform(values), keepAlive);
    }

    private static MUSValue[] transform(Object[] values) {
        if (values == null) return new MUSValue[0];
        MUSValue[] out = new MUSValue[values.length];
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof MUSValue) {
                out[i] = (MUSValue) v;
            } else if (v == null) {
                out[i] = MUSValue.ofNill();
            } else if (v instanceof String) {
                out[i] = MUSValue.ofString((String) v);
            } else {
                Object json = com.alibaba.fastjson.JSON.toJSON(v);
                if (json instanceof com.alibaba.fastjson.JSONObject) {
                    out[i] = MUSValue.ofJSON((com.alibaba.fastjson.JSONObject) json);
                } else if (json instanceof com.alibaba.fastjson.JSONArray) {
                    out[i] = MUSValue.ofJSON((com.alibaba.fastjson.JSONArray) json);
                } else {
                    out[i] = MUSValue.ofString(String.valueOf(v));
                }
            }
        }
        return out;
    }
}
