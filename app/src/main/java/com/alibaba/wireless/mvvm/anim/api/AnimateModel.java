/*
 * Mutable holder for one animation's settings: duration and delay as longs, a type string, a name
 * and a target view id. No setter validates its input.
 */
package com.alibaba.wireless.mvvm.anim.api;

public class AnimateModel {
    /**
     * Defaults to 0 until setDuration is called; this class fixes no time unit.
     */
    private long duration;

    private String animType;
    private String animName;
    private int viewId;

    /**
     * These are the two named values for animType, but setAnimType accepts any string, including
     * null.
     */
    public final static String ANIM_TYPE_CURVE = "curve";
    public final static String ANIM_TYPE_EASE = "ease";

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getAnimType() {
        return animType;
    }

    public void setAnimType(String animType) {
        this.animType = animType;
    }

    public String getAnimName() {
        return animName;
    }

    public void setAnimName(String animName) {
        this.animName = animName;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    private long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
