package android.taobao.windvane.export.cache.memory;

// Stand-in for the WindVane web container class android.taobao.windvane.export.cache.memory.MemoryResWarmupManager: warms a page resource into the container's memory cache through the container network; there is none here, so the callback hears failure and the caller fetches it itself.
public class MemoryResWarmupManager {
    public interface WarmupCallback {
        void onResult(boolean success, String msg);
    }

    public static void warmup(android.taobao.windvane.export.cache.memory.model.ResourceItemModel item, WarmupCallback callback) {
        if (callback != null) callback.onResult(false, "no container network");
    }
}
