package com.taobao.xdownloader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Comparator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared set of request queues orders two distinct queues one way only, by their sequence text. */
@RunWith(RobolectricTestRunner.class)
public class ReqQueueReceiverTest {

    @Test
    public void twoQueuesCompareInOppositeDirections() {
        RequestQueue first = new RequestQueue(RuntimeEnvironment.getApplication());
        RequestQueue second = new RequestQueue(RuntimeEnvironment.getApplication());
        Comparator<? super RequestQueue> order = ReqQueueReceiver.queues.comparator();

        int firstToSecond = order.compare(first, second);
        assertNotEquals(0, firstToSecond);
        assertEquals(-Integer.signum(firstToSecond), Integer.signum(order.compare(second, first)));
    }
}
