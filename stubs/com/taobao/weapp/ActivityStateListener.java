// Stand-in for the WeApp SDK interface com.taobao.weapp.ActivityStateListener. The engine itself is not here.
package com.taobao.weapp;

public interface ActivityStateListener {
    default void onActivityCreate() { }
    default void onActivityStart() { }
    default void onActivityPause() { }
    default void onActivityResume() { }
    default void onActivityStop() { }
    default void onActivityDestroy() { }
    default boolean onActivityBack() { return false; }
}
