/*
 * Public interface whose start returns a boolean and whose trigger returns nothing.
 */
package com.alibaba.wireless.voiceofusers.trigger;

/**
 * 唤醒反馈接口
 */
public interface ITriggerDetector {
    boolean start();
    void trigger();
}
