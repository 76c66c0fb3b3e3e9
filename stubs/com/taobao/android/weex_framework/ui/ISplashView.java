// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.ui.ISplashView. The engine itself is not here.
package com.taobao.android.weex_framework.ui;

public interface ISplashView {
    default <T> T createSplashView(android.content.Context p0, android.os.Bundle p1) { return null; }
    default void transitionToFlutter(Runnable p0) { }
}
