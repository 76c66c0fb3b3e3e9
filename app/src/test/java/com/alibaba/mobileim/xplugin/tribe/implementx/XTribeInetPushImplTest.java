package com.alibaba.mobileim.xplugin.tribe.implementx;

import static org.junit.Assert.assertTrue;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.message.MessageItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tribe push is unpacked into chat and system messages before it is delivered and acked. */
@RunWith(RobolectricTestRunner.class)
public class XTribeInetPushImplTest {

    @Test
    public void aTribePacketWithoutMessagesUnpacksToNothing() {
        List<MessageItem> messages = new ArrayList<MessageItem>();
        List<MessageItem> sysMessages = new ArrayList<MessageItem>();

        new XTribeInetPushImpl().unpackTribeMessages(null, WXType.WXTribeOperation.tribeMsg,
                "{\"tid\":12345}", messages, sysMessages, 0, null);

        assertTrue(messages.isEmpty());
        assertTrue(sysMessages.isEmpty());
    }
}
