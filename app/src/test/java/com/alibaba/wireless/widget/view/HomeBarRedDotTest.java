package com.alibaba.wireless.widget.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home bar's red count badge: it shows a count, and goes away when the count drops to zero. */
@RunWith(RobolectricTestRunner.class)
public class HomeBarRedDotTest {

    @Test
    public void theBadgeGoesAwayWhenTheCountDropsToZeroAndComesBackWithANewCount() {
        HomeBarRedDot dot = new HomeBarRedDot(RuntimeEnvironment.getApplication());
        dot.setNum(5, true);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("5", dot.getText().toString());

        dot.setNum(0, true);
        assertEquals(View.GONE, dot.getVisibility());

        dot.setNum(120, true);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("99+", dot.getText().toString());
    }
}
