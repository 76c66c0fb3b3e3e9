package android.taobao.windvane.webview;

// Stand-in for the WindVane web container class android.taobao.windvane.webview.CoreEventCallback2: the second form of the web core start callbacks; the app extends it.
public class CoreEventCallback2 extends CoreEventCallback {
}
