package com.alibaba.mobileim.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.lib.model.message.Message;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A push batch is split into the messages to show and the transparent ones. */
@RunWith(RobolectricTestRunner.class)
public class IMMessageUtilTest {

    @Test
    public void aCustomMessageWithAWordForItsFlagStaysInTheBatch() {
        Message custom = new Message();
        custom.setSubType(66);
        custom.setContent("{\"header\":{\"summary\":\"card\",\"cstmMsgTrans\":\"no\"},\"customize\":\"{}\"}");
        Message text = new Message();
        text.setSubType(0);
        text.setContent("hello");
        List<IMsg> batch = new ArrayList<IMsg>();
        batch.add(custom);
        batch.add(text);

        List<IMsg> shown = IMMessageUtil.getPushMessages(batch);

        assertEquals(2, shown.size());
        assertSame(custom, shown.get(0));
        assertSame(text, shown.get(1));
    }
}
