/*
 * Builds the floating feedback button and registers it in FloatWindowRegistry under the fixed tag
 * default_float_window_tag, wiring taps to FloatButtonClickListener.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatwin;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.voiceofusers.third.floatwin.FloatWindowRegistry;
import com.alibaba.wireless.voiceofusers.third.floatwin.DefaultFloatWindow;

import app.voice.core.AppHolder;

import java.util.HashMap;

public final class FloatButtonInflater implements Runnable {

    public final FloatButtonDetector detector;

    public FloatButtonInflater(FloatButtonDetector btnDetector) {
        this.detector = btnDetector;
    }

    @Override
    public void run() {
        // Inflated with the application context and no parent, since no activity owns the float
        // window's view.
        View view = View.inflate(AppHolder.instance.application, R.layout.screenshot_feedback_floatbtn, null);
        view.setOnClickListener(new FloatButtonClickListener(this));
        
        FloatWindowRegistry.FloatWindowConfig floatWindow = new FloatWindowRegistry.FloatWindowConfig(AppHolder.instance.application);
        floatWindow.view = view;
        // The window starts 100 dp (in pixels for the current density) from the top.
        floatWindow.initialPosition = DensityUtil2.dp2px(100);
        // The shared map is created on first use.
        if (FloatWindowRegistry.windows == null) {
            FloatWindowRegistry.windows = new HashMap<>();
        }
        // A second registration under the tag throws IllegalArgumentException out of run(),
        // uncaught here, on whatever thread runs the task, so it must run only once while the
        // entry remains.
        if (FloatWindowRegistry.windows.containsKey("default_float_window_tag")) {
            throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
        }
        if (floatWindow.view == null) {
            throw new IllegalArgumentException("View has not been set!");
        }
        DefaultFloatWindow window = new DefaultFloatWindow(floatWindow);
        FloatWindowRegistry.windows.put("default_float_window_tag", window);
    }
}
