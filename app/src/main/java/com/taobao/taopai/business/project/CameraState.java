package com.taobao.taopai.business.project;

/**
 * Recording states of a capture project. STATE_NONE (-1) marks a reset.
 */
public interface CameraState {
    // 拍摄的工程状态
    int STATE_NONE = -1;    // 重置
    int STATE_START = 0;    // 拍摄状态
    int STATE_PAUSE = 1;    // 暂停状态
    int STATE_STOP = 2;     // 结束状态
}
