/*
 * Receives NavBarAnimUtil's new bar status, sent only on a change.
 */
package com.alibaba.wireless.detail_dx.anim;

public interface NavStatusListener {
    void onStatus(int status);
}
