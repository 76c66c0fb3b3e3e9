package com.alibaba.wireless.divine_imagesearch.brivitia.exp;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two-column list's left/right swap by the hand experiment. */
@RunWith(RobolectricTestRunner.class)
public class HandDeviceExpManagerTest {

    @Test
    public void theLeftHandExperimentKeepsTheOrderOnEveryCallWhileTheGripIsNotLeft() {
        HandDeviceExpManager manager = new HandDeviceExpManager();
        List<Object> items = Arrays.<Object>asList("a", "b", "c", "d");

        assertEquals(items, manager.processStaggeredData(items, "lhrf"));
        assertEquals(items, manager.processStaggeredData(items, "lhrf"));
    }
}
