/*
 * Control handle for a floating video: show, hide, and receive its events.
 */
package com.alibaba.wireless.api.taolive.sdk;

/**
 * 小窗对外接口
 *
 */
public interface IFloatVideoControl {
    void setVideoEvent(IVideoEventListener videoEvent);

    void show();

    void hide();
}
