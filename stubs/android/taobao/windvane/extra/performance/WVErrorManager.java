package android.taobao.windvane.extra.performance;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.performance.WVErrorManager: only what the app calls.
public class WVErrorManager {
}
