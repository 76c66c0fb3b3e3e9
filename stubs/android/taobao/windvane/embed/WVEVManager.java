package android.taobao.windvane.embed;

// Stand-in for the WindVane web container class android.taobao.windvane.embed.WVEVManager: the registry of embedded view types: keeps each type's class by name.
public class WVEVManager {
    private static final java.util.Map<String, Class<?>> TYPES = new java.util.concurrent.ConcurrentHashMap<String, Class<?>>();

    public static void registerEmbedView(String type, Class cls, boolean override) {
        if (type == null || cls == null) return;
        if (override || !TYPES.containsKey(type)) TYPES.put(type, cls);
    }

    public static Class<?> getEmbedViewClass(String type) { return type == null ? null : TYPES.get(type); }
}
