package com.taobao.taopai.business.record.widget;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The edit page's tag bar under the preview. */
@RunWith(RobolectricTestRunner.class)
public class PlayIndicatorViewTest {

    @Test
    public void aTouchOnTheBarBeforeAnyTagIsShownIsTaken() {
        PlayIndicatorView bar = new PlayIndicatorView(RuntimeEnvironment.getApplication());
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0);
        assertTrue(bar.onTouchEvent(down));
    }
}
