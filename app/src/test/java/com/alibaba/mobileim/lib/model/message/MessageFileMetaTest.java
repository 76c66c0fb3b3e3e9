package com.alibaba.mobileim.lib.model.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message without file metadata has no file name, size or md5. */
@RunWith(RobolectricTestRunner.class)
public class MessageFileMetaTest {

    @Test
    public void aTextMessageHasNoFileMeta() {
        Message message = new Message();
        message.setSubType(0);
        message.setContent("hello");

        assertNull(message.getMd5());
        assertNull(message.getNodeName());
        assertEquals(0, message.getNodeSize());
    }
}
