package android.taobao.windvane.packageapp;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.WVPackageAppRuntime: looks a URL up in the installed offline packages. No offline package is installed here, so every resource is absent (null) and the caller goes to the network.
public class WVPackageAppRuntime {
    /** Gets the answer of an asynchronous look-up. */
    public interface ResourceResponseCallback {
        void onResponse(android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse response);
    }

    public static android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse getTelvoTecResourceResponse(String url) { return null; }

    public static void getTelvoTecResourceResponse(String url, ResourceResponseCallback callback) {
        if (callback != null) callback.onResponse(getTelvoTecResourceResponse(url));
    }

    public static android.webkit.WebResourceResponse makeComboRes(String key, android.taobao.windvane.packageapp.zipapp.utils.ComboInfo info, java.util.Map<String, String> headers) { return null; }
}
