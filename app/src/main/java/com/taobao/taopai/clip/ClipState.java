package com.taobao.taopai.clip;

/**
 * 视频分段录制状态
 */
public enum ClipState {
    /**
     * 还未加入视频列表的状态. 最后录制片段在开始录制而未完成时的状态
     */
    CAPTURING,
    /**
     * 默认状态
     */
    READY,
    /**
     * 选中状态
     */
    SELECTED,
}
