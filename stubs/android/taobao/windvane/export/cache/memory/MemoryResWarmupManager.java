package android.taobao.windvane.export.cache.memory;

// Stand-in for the WindVane web container class android.taobao.windvane.export.cache.memory.MemoryResWarmupManager: only what the app calls.
public class MemoryResWarmupManager {
    public static Object warmup(android.taobao.windvane.export.cache.memory.model.ResourceItemModel p0, Object p1, Object p2) { return null; }
}
