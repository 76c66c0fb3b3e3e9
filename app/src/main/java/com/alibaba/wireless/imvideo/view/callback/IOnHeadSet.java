/*
 * Callback interface reporting a boolean headset state change.
 */
package com.alibaba.wireless.imvideo.view.callback;

public interface IOnHeadSet {
    void onHeadSet(boolean headSetOn);
}
