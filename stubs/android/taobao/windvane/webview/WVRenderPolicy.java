package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.WVRenderPolicy: whether web views in layers must render in software; here hardware rendering is kept (false).
public class WVRenderPolicy {
    public static boolean shouldDisableHardwareRenderInLayer() { return false; }
}
