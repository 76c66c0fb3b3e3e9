package android.taobao.windvane.packageapp;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.WVPackageAppConfig: only what the app calls.
public class WVPackageAppConfig {
}
