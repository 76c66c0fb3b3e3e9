// Stand-in for the autosize (screen size) SDK interface OnScreenChangedListener: only what the app calls.
package com.taobao.android.autosize;

public interface OnScreenChangedListener {
    default void onActivityChanged(android.app.Activity activity, int newOrientation, android.content.res.Configuration newConfig) { }
    void onScreenChanged(int newOrientation, android.content.res.Configuration newConfig);
}
