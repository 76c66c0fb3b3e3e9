/*
 * Callback interface with one no-argument back-press method.
 */
package com.alibaba.wireless.imvideo.view.callback;

public interface IOnBackPressed {
    void onBackPressed();
}
