package com.alibaba.wireless.video.shortvideo;

import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * The host page's lifecycle and key calls that a short-video controller (VideoController)
 * follows.
 */
public interface ILifecycle {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration config);

    /**
     * Returns true when the controller has handled the key.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
