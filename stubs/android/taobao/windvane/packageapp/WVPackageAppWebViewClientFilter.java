package android.taobao.windvane.packageapp;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.WVPackageAppWebViewClientFilter: only what the app calls.
public class WVPackageAppWebViewClientFilter {
    public static void getInstance() {  }
}
