/*
 * Lifecycle calls, the view to show, and video callbacks of a media controller;
 * BaseMediaController implements all but three.
 */
package com.alibaba.wireless.video.core;

import android.view.View;

public interface IMediaController {
    int getCurrentVideoPosition();

    View getView();

    void onCreate();

    void onDestroy();

    void onHideCoverView();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onVideoLoopComplete();
}
