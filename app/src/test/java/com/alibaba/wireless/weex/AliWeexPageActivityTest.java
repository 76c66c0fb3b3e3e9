package com.alibaba.wireless.weex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A weex page opened without its page and bundle addresses closes at once instead of rendering. */
@RunWith(RobolectricTestRunner.class)
public class AliWeexPageActivityTest {

    @Test
    public void withoutAddressesThePageCloses() {
        AliWeexPageActivity activity = Robolectric.buildActivity(AliWeexPageActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
