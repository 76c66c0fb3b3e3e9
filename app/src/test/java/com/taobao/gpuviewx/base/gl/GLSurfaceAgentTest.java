package com.taobao.gpuviewx.base.gl;

import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A touch on the window before anyone observes its surface is left to others. */
@RunWith(RobolectricTestRunner.class)
public class GLSurfaceAgentTest {

    @Test
    public void touchBeforeObserveSurfaceIsNotConsumed() {
        GLSurfaceAgent<Object, Object> agent = new GLSurfaceAgent<Object, Object>(new Object()) {
            @Override
            protected Object getNativeWindow() {
                return null;
            }
        };
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);

        assertFalse(agent.doDispatchTouchEvent(down));
    }
}
