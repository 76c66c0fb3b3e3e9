package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.WVCoreSettings: only what the app calls.
public class WVCoreSettings {
    public static void getInstance() {  }
}
