/*
 * Component service that tracks the small-window mode flag and playback state, and can destroy the
 * small window or restore it to full size.
 */
package com.alibaba.wireless.api.taolive;

import com.alibaba.wireless.componentservice.component.IComponentService;

/**
 * 小窗状态管理者
 *
 */
public interface IVideoViewManager extends IComponentService {
    void setInSmallMode(boolean smallMode);

    boolean inSmallMode();

    /**
     * 是否在直播间
     */
    boolean isPlaying();

    /**
     * 销毁小窗
     */
    void destroySmallVideoView();

    /**
     * 从小窗恢复到大窗
     */
    void resumeSmallVideoView();
}
