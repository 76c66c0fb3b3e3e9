// Stand-in for the autosize (screen size) SDK class a_2: only what the app calls.
// A screen-change listener that applies the auto size to the application again on each change.
package com.taobao.android.autosize;

public class a_2 implements OnScreenChangedListener {
    private final android.app.Application application;

    public a_2(android.app.Application application) { this.application = application; }

    @Override
    public void onScreenChanged(int newOrientation, android.content.res.Configuration newConfig) {
        TBAutoSize.a(application, newConfig, true);
    }
}
