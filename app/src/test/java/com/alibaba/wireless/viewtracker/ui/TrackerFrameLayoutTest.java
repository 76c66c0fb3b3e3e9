package com.alibaba.wireless.viewtracker.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tracker layout made the way a layout file makes it passes a tap on to the view under it. */
@RunWith(RobolectricTestRunner.class)
public class TrackerFrameLayoutTest {

    @Test
    public void aTapReachesTheChildOfALayoutMadeWithAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrackerFrameLayout layout = new TrackerFrameLayout(activity, Robolectric.buildAttributeSet().build());
        View child = new View(activity);
        final boolean[] tapped = new boolean[1];
        child.setOnClickListener(v -> tapped[0] = true);
        layout.addView(child);
        activity.setContentView(layout);
        layout.layout(0, 0, 100, 100);
        child.layout(0, 0, 100, 100);

        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tapped[0]);
    }
}
