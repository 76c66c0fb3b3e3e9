package com.taobao.android.muise_sdk.module.animation;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for AnimationProp of the muise SDK (com.taobao.android.muise_sdk.module.animation),
 * which the tree lacks: one animation request as the page sends it, filled from JSON by fastjson
 * (MUSAnimationModuleSpec): its sub-animations, duration and delay in milliseconds, and the timing
 * function name (AnimConstants.TimeFunction).
 */
public class AnimationProp implements Serializable {
    private List<AnimationSubProp> animations;
    private long duration;
    private long delay;
    private String timeFunction;

    public List<AnimationSubProp> getAnimations() {
        return animations;
    }

    public void setAnimations(List<AnimationSubProp> animations) {
        this.animations = animations;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public String getTimeFunction() {
        return timeFunction;
    }

    public void setTimeFunction(String timeFunction) {
        this.timeFunction = timeFunction;
    }
}
