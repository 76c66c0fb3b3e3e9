package com.alibaba.wireless.wangwang.ui2.talking;

import static org.junit.Assert.assertFalse;

import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat's place picker: a send tap before the map has settled on a place keeps the page open. */
@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    @Test
    public void aSendTapBeforeThePlaceIsKnownKeepsThePageOpen() {
        EventsActivity page = Robolectric.buildActivity(EventsActivity.class).setup().get();

        page.findViewById(R.id.wave_send_position_btn).performClick();

        assertFalse(page.isFinishing());
    }
}
