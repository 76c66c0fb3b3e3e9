/*
 * Public single-method callback notified of feedback start, receiving an ITriggerDetector.
 */
package com.alibaba.wireless.voiceofusers.trigger;

/**
 * 截屏反馈接口
 */
public interface ITriggerCallback {
    void onFeedbackStart(ITriggerDetector detector);
}
