package android.taobao.windvane.extra.performance2;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.performance2.WVPerformance: only what the app calls.
public interface WVPerformance {
}
