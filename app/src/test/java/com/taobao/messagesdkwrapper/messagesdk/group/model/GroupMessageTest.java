package com.taobao.messagesdkwrapper.messagesdk.group.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A group message's state as it goes to the message SDK and back. */
public class GroupMessageTest {

    @Test
    public void aMessageBeingSentStaysSending() {
        GroupMessage sending = new GroupMessage();
        sending.status = GroupMessageStatus.Sending;
        assertEquals(GroupMessageStatus.Sending, GroupMessage.toGroupMessage(sending.toMessage()).status);
    }
}
