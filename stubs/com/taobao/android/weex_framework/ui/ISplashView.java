// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.ui.ISplashView: the view shown while a
// Weex 2 page loads, and the hand-over once it is drawn (the app implements both). The engine itself is not here.
package com.taobao.android.weex_framework.ui;

public interface ISplashView {
    default android.view.View createSplashView(android.content.Context context, android.os.Bundle savedInstanceState) { return null; }

    /** Called when the page takes over from the splash; the runnable finishes the hand-over. */
    default void transitionToFlutter(Runnable onTransitionComplete) {
        if (onTransitionComplete != null) onTransitionComplete.run();
    }
}
