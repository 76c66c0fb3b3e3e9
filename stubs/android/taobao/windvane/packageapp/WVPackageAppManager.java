package android.taobao.windvane.packageapp;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.WVPackageAppManager: only what the app calls.
public class WVPackageAppManager {
    public static void getInstance() {  }
}
