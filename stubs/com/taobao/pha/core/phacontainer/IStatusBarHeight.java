// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IStatusBarHeight. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IStatusBarHeight {
    default <T> T getStatusBarHeight() { return null; }
    default void onCreate(android.os.Bundle p0) { }
    default void onResume() { }
    default void onPause() { }
    default void onStart() { }
    default void onStop() { }
    default void onDestroy() { }
}
