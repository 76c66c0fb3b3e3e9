package com.alibaba.wireless.safemode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Safe mode offers repair or skip; skipping ends safe mode and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class SafeModeActivityTest {

    @Test
    public void skipEndsSafeMode() {
        SafeModeActivity activity = Robolectric.buildActivity(SafeModeActivity.class).setup().get();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.activity_safemode_btn_skip).performClick();
        assertTrue(activity.isFinishing());
    }
}
