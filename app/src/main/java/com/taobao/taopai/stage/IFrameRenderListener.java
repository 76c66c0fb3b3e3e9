/*
 * Callback given the id of a frame whose rendering finished.
 */
package com.taobao.taopai.stage;

public interface IFrameRenderListener {
    void onFrameRenderFinish(long frameId);
}
