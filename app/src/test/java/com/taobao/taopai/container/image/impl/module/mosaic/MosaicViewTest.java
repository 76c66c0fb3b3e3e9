package com.taobao.taopai.container.image.impl.module.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mosaic brush over an image page. */
@RunWith(RobolectricTestRunner.class)
public class MosaicViewTest {

    @Test
    public void aStrokeDrawnBeforeTheImageHasLoadedIsKept() {
        MosaicView view = new MosaicView(RuntimeEnvironment.getApplication());
        view.setIntercept(false);
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, 20, 0)));
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 20, 20, 0)));
        assertEquals(1, view.getMosaicSegments().size());
    }
}
