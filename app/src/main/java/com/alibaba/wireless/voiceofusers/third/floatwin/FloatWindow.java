/*
 * Base type for floating windows, declaring only show and hide.
 */
package com.alibaba.wireless.voiceofusers.third.floatwin;

public abstract class FloatWindow {
    public abstract void show();

    public abstract void hide();
}
