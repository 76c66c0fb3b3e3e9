/*
 * Lets a widget node start or stop control of video playback.
 */
package com.taobao.android.pelrito.videoc.expose.core;

public interface IVideoControlWidgetNode {

    void triggerVideoPlayControl();


    void stopVideoPlayControl();
}
