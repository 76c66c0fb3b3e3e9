package com.alibaba.wireless.video.shortvideo;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The short video page closes when it is started without its URL, as NavVideo.startShortVideo starts it. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoActivityTest {

    @Test
    public void startedWithoutUrlClosesThePage() {
        Intent intent = new Intent("android.alibaba.action.ShortVideoActivity");
        ShortVideoActivity page = Robolectric.buildActivity(ShortVideoActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }
}
