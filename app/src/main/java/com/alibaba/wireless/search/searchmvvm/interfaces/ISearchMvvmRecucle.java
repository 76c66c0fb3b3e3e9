/*
 * Declares callbacks an implementer supplies: one builds its view, the rest receive create, start,
 * resume, focus, pause, stop and destroy events.
 */
package com.alibaba.wireless.search.searchmvvm.interfaces;

import android.graphics.Rect;
import android.view.View;

public interface ISearchMvvmRecucle {
    View onCreateView();

    void onCreate();

    void onStart();

    void onResume();

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * Same parameters as Android's View.onFocusChanged.
     */
    void onFocusChanged(boolean focused, int direction,
                        Rect previouslyFocusedRect);

    void onPause();

    void onStop();

    void onDestroy();
}
