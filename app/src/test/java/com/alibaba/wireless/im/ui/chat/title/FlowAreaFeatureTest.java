package com.alibaba.wireless.im.ui.chat.title;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat title waits on the last message's peer nick; a page with no conversation, or one with no last message, still gets one. */
@RunWith(RobolectricTestRunner.class)
public class FlowAreaFeatureTest {

    @Test
    public void emitsAnEmptyNickWhenThereIsNoConversation() {
        FlowAreaFeature.queryLastMessageUserNick("im_bc_1", "1001#3", null).test().assertNoErrors().assertValue("");
    }

    @Test
    public void emitsAnEmptyNickWhenTheConversationHasNoLastMessage() {
        FlowAreaFeature.queryLastMessageUserNick("im_bc_1", "1001#3", new Conversation()).test().assertNoErrors().assertValue("");
    }
}
