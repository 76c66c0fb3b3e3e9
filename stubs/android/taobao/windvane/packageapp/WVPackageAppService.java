package android.taobao.windvane.packageapp;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.WVPackageAppService: only what the app calls.
public class WVPackageAppService {
    public static void registerWvPackageAppConfig(android.taobao.windvane.packageapp.WVPackageAppConfig p0) {  }
}
