/*
 * Callback interface reporting a boolean remote mute state.
 */
package com.alibaba.wireless.imvideo.view.callback;

public interface IRemoteMute {
    void remoteMute(boolean mute);
}
