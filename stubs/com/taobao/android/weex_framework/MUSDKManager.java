// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSDKManager: the process's Weex 2 registry:
// live instances by id and the adapters the app gives (HTTP, exception, storage). Storage defaults to a map kept in memory.
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSDKManager {
    private static final MUSDKManager INSTANCE = new MUSDKManager();

    public static MUSDKManager getInstance() { return INSTANCE; }

    private final Map<Integer, MUSDKInstance> instances = new ConcurrentHashMap<>();
    private IMUSHttpAdapter httpAdapter;
    private IWeex2ExceptionAdapter exceptionAdapter;
    private IMUSStorageAdapter storageAdapter = new MemoryStorage();

    void addInstance(MUSDKInstance instance) { instances.put(instance.getInstanceId(), instance); }

    void removeInstance(MUSDKInstance instance) { instances.remove(instance.getInstanceId()); }

    public MUSDKInstance queryInstance(int instanceId) { return instances.get(instanceId); }

    public List<MUSDKInstance> getAllInstance() { return new ArrayList<>(instances.values()); }

    public IMUSHttpAdapter getHttpAdapter() { return httpAdapter; }

    public void setHttpAdapter(IMUSHttpAdapter adapter) { httpAdapter = adapter; }

    public IWeex2ExceptionAdapter getExceptionAdapter() { return exceptionAdapter; }

    public void setExceptionAdapter(IWeex2ExceptionAdapter adapter) { exceptionAdapter = adapter; }

    public IMUSStorageAdapter getStorageAdapter() { return storageAdapter; }

    public void setStorageAdapter(IMUSStorageAdapter adapter) { storageAdapter = adapter; }

    /** Storage kept in memory for the life of the process. */
    private static final class MemoryStorage implements IMUSStorageAdapter {
        private final Map<String, String> values = new ConcurrentHashMap<>();

        private static Map<String, Object> result(boolean ok, Object data) {
            Map<String, Object> r = new HashMap<>();
            r.put("result", ok ? "success" : "failed");
            r.put("data", data);
            return r;
        }

        private static void answer(OnResultReceivedListener l, Map<String, Object> r) { if (l != null) l.onReceived(r); }

        @Override public void setItem(String key, String value, OnResultReceivedListener l) {
            boolean ok = key != null && value != null;
            if (ok) values.put(key, value);
            answer(l, result(ok, ok ? "undefined" : "invalid_param"));
        }

        @Override public void setItemPersistent(String key, String value, OnResultReceivedListener l) { setItem(key, value, l); }

        @Override public void getItem(String key, OnResultReceivedListener l) {
            String v = key == null ? null : values.get(key);
            answer(l, result(v != null, v != null ? v : "undefined"));
        }

        @Override public void removeItem(String key, OnResultReceivedListener l) {
            boolean ok = key != null && values.remove(key) != null;
            answer(l, result(ok, "undefined"));
        }

        @Override public void length(OnResultReceivedListener l) { answer(l, result(true, values.size())); }

        @Override public void getAllKeys(OnResultReceivedListener l) { answer(l, result(true, new ArrayList<>(values.keySet()))); }

        @Override public void close() { }
    }
}
