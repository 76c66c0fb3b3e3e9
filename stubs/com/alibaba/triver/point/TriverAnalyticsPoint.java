// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.point.TriverAnalyticsPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.point;

public interface TriverAnalyticsPoint {
    default boolean onStart(android.content.Context p0, android.os.Bundle p1) { return false; }
    default void onInitialized() {}
    default void onFinalized() {}
    default void onStartSuccess(android.content.Context p0, android.os.Bundle p1) {}
}
