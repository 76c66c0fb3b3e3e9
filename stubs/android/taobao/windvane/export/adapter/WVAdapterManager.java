package android.taobao.windvane.export.adapter;

// Stand-in for the WindVane web container class android.taobao.windvane.export.adapter.WVAdapterManager: keeps the app's adapters by their interface.
public class WVAdapterManager {
    private static final WVAdapterManager INSTANCE = new WVAdapterManager();
    private final java.util.Map<Class<?>, Object> adapters = new java.util.concurrent.ConcurrentHashMap<Class<?>, Object>();

    public static WVAdapterManager getInstance() { return INSTANCE; }

    public <T> void registerAdapter(Class<T> type, T adapter) {
        if (type != null && adapter != null) adapters.put(type, adapter);
    }

    public <T> T getAdapter(Class<T> type) { return type == null ? null : type.cast(adapters.get(type)); }
}
