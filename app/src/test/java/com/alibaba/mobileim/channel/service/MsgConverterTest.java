package com.alibaba.mobileim.channel.service;

import static org.junit.Assert.assertEquals;

import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.tribeinfo.ui.CreateTribeActivityTest;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A received message's parts become the chat's message list. */
@RunWith(RobolectricTestRunner.class)
public class MsgConverterTest {

    @Test
    public void aDynamicCardThatCannotBeReadIsLeftOutOfTheList() {
        // The account's context reads its preferences from the old IM's application, set by its init.
        CreateTribeActivityTest.startOldIm();
        // A dynamic card (subtype 112) without its bizUuid and opType can't be read.
        List<MessageItem> messages = MsgConverter.getMessageFromMsgItemList(new WXContextDefault("cnalichnbuyer1"),
                1L, 1700000000L, "cnalichnseller2", "seller2",
                Arrays.asList(part(0, "hello"), part(112, "{\"bizType\":\"order\"}")), true, null);

        assertEquals(1, messages.size());
        assertEquals("hello", messages.get(0).getContent());
    }

    private static MsgItem part(int subType, String data) {
        MsgItem item = new MsgItem();
        item.setSubType((byte) subType);
        item.setData(data.getBytes());
        item.setReceiverFlag(1);
        return item;
    }
}
