/*
 * Callback with no arguments that asks an implementor to refresh its detail status.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.delegate;

public interface IUpdateDetailStatus {

    void updateDetailStatus();
}
