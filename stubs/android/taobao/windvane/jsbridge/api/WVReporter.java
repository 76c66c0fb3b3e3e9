package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.api.WVReporter: only what the app calls.
public class WVReporter {
}
