package com.taobao.taolive.sdk.ui.overlay;

/**
 * Callback pair for the app going to the background or coming back to the front.
 */
public interface IBackgroundListener {
    void onBackground();

    void onFront();
}
