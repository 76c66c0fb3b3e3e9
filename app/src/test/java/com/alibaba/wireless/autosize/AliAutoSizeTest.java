package com.alibaba.wireless.autosize;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rescaling an activity changes its density and width in dp, never its real width in pixels. */
@RunWith(RobolectricTestRunner.class)
public class AliAutoSizeTest {

    @Test
    public void resetKeepsTheScreenWidthInPixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;

        AliAutoSize.reset(activity, activity.getResources().getDisplayMetrics().density, 360);

        assertEquals(widthPixels, activity.getResources().getDisplayMetrics().widthPixels);
        assertEquals(widthPixels, activity.getApplication().getResources().getDisplayMetrics().widthPixels);
    }
}
