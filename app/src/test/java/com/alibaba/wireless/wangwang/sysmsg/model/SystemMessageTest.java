package com.alibaba.wireless.wangwang.sysmsg.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A system message stamped now (in seconds, as the message list keeps it) falls under 今天. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

    @Test
    public void messageFromNowIsDatedToday() {
        SystemMessage message = new SystemMessage();
        message.setTimeModified(System.currentTimeMillis() / 1000L);
        assertEquals("今天", message.getMessageDateTag());
    }
}
