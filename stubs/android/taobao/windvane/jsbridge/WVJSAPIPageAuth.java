package android.taobao.windvane.jsbridge;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.WVJSAPIPageAuth: only what the app calls.
public class WVJSAPIPageAuth {
}
