package android.taobao.windvane.cache;

// Stand-in for the WindVane web container class android.taobao.windvane.cache.WVMemoryCache: only what the app calls.
public class WVMemoryCache {
    public static void getInstance() {  }
}
