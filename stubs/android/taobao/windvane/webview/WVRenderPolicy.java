package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.WVRenderPolicy: only what the app calls.
public class WVRenderPolicy {
    public static Object shouldDisableHardwareRenderInLayer() { return null; }
}
