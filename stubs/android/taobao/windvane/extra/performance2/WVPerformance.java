package android.taobao.windvane.extra.performance2;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.performance2.WVPerformance: only what the app calls.
// The page's performance callbacks: load start and end, named stages, statistics and properties, and each resource's life.
public interface WVPerformance {
    default void start() {}
    default void end() {}
    default void recordStage(String stage, long time) {}
    default void recordStatistics(String name, long value) {}
    default void recordProperties(String name, Object value) {}
    default void onResourceStarted(String url) {}
    default void onResourceReceivedStatusCode(String url, int statusCode) {}
    default void onResourceFinished(String url, int size) {}
}
