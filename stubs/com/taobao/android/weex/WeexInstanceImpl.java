// Stand-in for the Weex 2 SDK class com.taobao.android.weex.WeexInstanceImpl. The engine itself is not here.
package com.taobao.android.weex;

public class WeexInstanceImpl extends WeexInstance {
    private static final java.util.Map<Integer, WeexInstanceImpl> INSTANCES = new java.util.concurrent.ConcurrentHashMap<>();

    /** Instances are made by the Weex 2 engine, which registers them here; it is absent, so the map stays as it is. */
    protected static void register(int instanceId, WeexInstanceImpl instance) {
        if (instance != null) INSTANCES.put(instanceId, instance);
    }

    protected static void unregister(int instanceId) { INSTANCES.remove(instanceId); }

    /** The live instance with the id, or null. */
    public static WeexInstanceImpl queryInstance(int instanceId) { return INSTANCES.get(instanceId); }
    public <T> T getExtend(Class<T> p0) { return null; }
    public <T> T getInstanceConfig() { return null; }

    /** Sends an event to the instance's page; no engine runs the page here, so it is only logged. */
    public void legacyDispatchZenlaRexEvent(String event, WeexValue data) {
        android.util.Log.d("WeexInstanceImpl", "event " + event + " (no Weex engine here)");
    }
}
