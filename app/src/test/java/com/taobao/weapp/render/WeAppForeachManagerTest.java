package com.taobao.weapp.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeApp's foreach expansion: how a start, end or step key becomes a number. */
@RunWith(RobolectricTestRunner.class)
public class WeAppForeachManagerTest {

    @Test
    public void anEmptyKeyCountsAsZero() {
        WeAppForeachManager manager = new WeAppForeachManager(null);
        assertEquals(0, manager.getIntValueByKey(""));
        assertEquals(3, manager.getIntValueByKey("3"));
    }
}
