/*
 * Callback interface with one no-argument phone-receive method.
 */
package com.alibaba.wireless.imvideo.view.callback;

public interface IOnPhoneReceive {
    void onPhoneReceive();
}
