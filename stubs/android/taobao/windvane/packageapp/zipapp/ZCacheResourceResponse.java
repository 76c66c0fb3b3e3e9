package android.taobao.windvane.packageapp.zipapp;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse: only what the app calls.
public class ZCacheResourceResponse {
    public String encoding;
    public Object headers;
    public Object inputStream;
    public String mimeType;
}
