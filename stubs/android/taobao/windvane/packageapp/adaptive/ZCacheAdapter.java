package android.taobao.windvane.packageapp.adaptive;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.adaptive.ZCacheAdapter: only what the app calls.
public class ZCacheAdapter {
}
