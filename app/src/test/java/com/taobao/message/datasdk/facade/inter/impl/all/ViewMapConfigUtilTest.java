package com.taobao.message.datasdk.facade.inter.impl.all;

import static org.junit.Assert.assertEquals;

import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The conversation list: a stored view map gives its conversation the name to show. */
@RunWith(RobolectricTestRunner.class)
public class ViewMapConfigUtilTest {

    @Test
    public void aViewMapWithTheTextNullAsAvatarStillGivesItsName() {
        Conversation conversation = new Conversation();
        ConversationViewMap viewMap = new ConversationViewMap();
        viewMap.setAvatarURL("null");
        viewMap.setConversationName("Alice");

        ViewMapConfigUtil.setConversationViewMapV2(conversation, viewMap);

        assertEquals("Alice", conversation.getViewMap().get("displayName"));
    }
}
