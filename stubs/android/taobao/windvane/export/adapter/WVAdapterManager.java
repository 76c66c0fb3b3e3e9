package android.taobao.windvane.export.adapter;

// Stand-in for the WindVane web container class android.taobao.windvane.export.adapter.WVAdapterManager: only what the app calls.
public class WVAdapterManager {
    public static void getInstance() {  }
}
