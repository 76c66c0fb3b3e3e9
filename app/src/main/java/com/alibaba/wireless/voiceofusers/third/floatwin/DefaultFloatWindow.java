/*
 * Implements show and hide for one floating view described by a FloatWindowConfig. The constructor
 * passes the config's context and initial position to a FloatWindowController and attaches a drag
 * listener to the view. The first show goes through the controller, and later show and hide calls
 * only toggle the view's visibility. The interpolator and animator fields are written by the drag
 * listener and its end listener.
 */
package com.alibaba.wireless.voiceofusers.third.floatwin;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.wireless.voiceofusers.third.floatwin.FloatWindowRegistry.FloatWindowConfig;

public final class DefaultFloatWindow extends FloatWindow {
    public boolean visible;
    public final FloatWindowConfig params;
    public boolean firstShow = true;
    public final FloatWindowController controller;

    public DefaultFloatWindow(FloatWindowConfig config) {
        this.params = config;
        controller = new FloatWindowController(config.context);
        config.view.setOnTouchListener(new FloatWindowDragListener(this));

        controller.init();
        controller.setInitialPosition(config.initialPosition);
        controller.view = config.view;
    }

    public DecelerateInterpolator interpolator;

    public ValueAnimator animator;

    @Override
    public final void show() {
        if (firstShow) {
            controller.show();
            firstShow = false;
            visible = true;
        } else {
            if (visible) {
                return;
            }
            params.view.setVisibility(View.VISIBLE);
            visible = true;
        }
    }

    @Override
    public final void hide() {
        // Before the first show there is nothing to hide, so the call does nothing.
        if (!firstShow && visible) {
            params.view.setVisibility(View.INVISIBLE);
            visible = false;
        }
    }
}
