/*
 * Two time callbacks: rewind to a time, or advance to one.
 */
package com.taobao.gpuviewx.view.video;

/**
 * 可控制播放的接口
 */
public interface Controllable {

    void onReset(long timeMs);

    void onControlled(long timeMs);
}
