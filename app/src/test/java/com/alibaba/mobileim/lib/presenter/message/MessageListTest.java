package com.alibaba.mobileim.lib.presenter.message;

import static org.junit.Assert.assertEquals;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wxlib.util.SysUtil;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Violation tips are shown under the message that broke the rules, one tip per censored word. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @Test
    public void eachCensoredWordGetsItsOwnTip() {
        SysUtil.setApplication(RuntimeEnvironment.getApplication());
        MessageList messageList = new MessageList(RuntimeEnvironment.getApplication(), "cntaobaouser1");
        Message sent = new Message();
        sent.setMsgId(100);
        sent.setAuthorId("cntaobaouser1");
        sent.setConversationId("cntaobaouser2");
        sent.setContent("hello");
        List<YWMessage> list = messageList.getList();
        list.add(sent);

        messageList.insertMessage(100, Arrays.asList("word1", "word2"), false, 2, 0);

        assertEquals(3, list.size());
        assertEquals("word1", list.get(1).getContent());
        assertEquals("word2", list.get(2).getContent());
        assertEquals(102, list.get(1).getMsgId());
        assertEquals(103, list.get(2).getMsgId());
    }
}
