// Stand-in for the class com.taobao.taolive.message_sdk.adapter.TLiveAdapter of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.message_sdk.adapter;

public class TLiveAdapter {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static TLiveAdapter sInstance;

    public TLiveAdapter() {
    }

    public static com.taobao.taolive.message_sdk.adapter.TLiveAdapter getInstance() {
        if (sInstance == null) {
            sInstance = new TLiveAdapter();
        }
        return sInstance;
    }

    public java.lang.Object setNetworkAdapter(java.lang.Object p0) {
        values.put("NetworkAdapter", p0);
        return null;
    }

    public java.lang.Object setPowerMsgAdapter(java.lang.Object p0) {
        values.put("PowerMsgAdapter", p0);
        return null;
    }

    public java.lang.Object setAppMonitor(java.lang.Object p0) {
        values.put("AppMonitor", p0);
        return null;
    }

    public java.lang.Object setTimestampSynchronizer(java.lang.Object p0) {
        values.put("TimestampSynchronizer", p0);
        return null;
    }

    public java.lang.Object setUTAdapter(java.lang.Object p0) {
        values.put("UTAdapter", p0);
        return null;
    }

    public java.lang.Object setLiveConfig(java.lang.Object p0) {
        values.put("LiveConfig", p0);
        return null;
    }

    public java.lang.Object setTLogAdapter(java.lang.Object p0) {
        values.put("TLogAdapter", p0);
        return null;
    }
}
