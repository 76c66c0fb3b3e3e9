/*
 * Serializable animation on a named key, made of time and value arrays plus an easing choice;
 * accept passes it to an AnimationVisitor.
 */
package com.taobao.taopai.scene.drawing;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class Animation implements Serializable {
    @NonNull
    public String key;

    @NonNull
    public float[] time;

    @NonNull
    public float[] value;

    /**
     * Has no default, so it stays null when not set.
     */
    public Interpolator type;

    /** 动画缓动 */
    public enum Interpolator {
        linear, quart_easeinout
    }

    public <R> R accept(AnimationVisitor<R> visitor) {
        return visitor.visit(this);
    }
}
