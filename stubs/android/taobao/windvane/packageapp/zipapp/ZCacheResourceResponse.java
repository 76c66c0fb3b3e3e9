package android.taobao.windvane.packageapp.zipapp;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse: a resource served from an installed offline package: its stream, type, encoding and headers.
public class ZCacheResourceResponse {
    public String encoding;
    public java.util.Map<String, String> headers = new java.util.HashMap<String, String>();
    public java.io.InputStream inputStream;
    public String mimeType;
}
