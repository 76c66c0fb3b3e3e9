/*
 * Declares resume, pause and destroy calls for a view component.
 */
package com.alibaba.wireless.video.player.video;

public interface IComponentView {

    /**
     * 需要结合 Android 生命周期
     */
    void resume();
    void pause();
    void destroy();


}
