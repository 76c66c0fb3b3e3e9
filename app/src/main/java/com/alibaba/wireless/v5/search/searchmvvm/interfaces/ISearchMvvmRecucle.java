/*
 * Declares the lifecycle callbacks a search view component implements: creation, view building,
 * start, stop, pause, resume, focus changes and destruction.
 */
package com.alibaba.wireless.v5.search.searchmvvm.interfaces;

import android.graphics.Rect;
import android.view.View;

public interface ISearchMvvmRecucle {

    void onCreate();

    View onCreateView();

    void onPause();

    void onResume();

    void onStart();
    void onStop();
    void onWindowFocusChanged(boolean hasWindowFocus);
    void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect);
    void onDestroy();
}
