package com.taobao.message.chat.component.messageflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat's message list, given two local notices as GuideOpenPushFeature and BcDisturbNoticeAndBypassFeature send them (sendMemoryMessage with a Message): they are shown in the order they were sent, the later one last. */
@RunWith(RobolectricTestRunner.class)
public class MessageFlowComponentTest {

    @Test
    public void memoryMessagesAreShownInTheOrderTheyAreSent() {
        MessageFlowComponent flow = new MessageFlowComponent((MessageDataProvider) null);
        flow.getModelImpl().setMessageVOConverter(new IMessageVOConverter() {
            @Override
            public Message convert(MessageVO messageVO) {
                return (Message) messageVO.originMessage;
            }

            @Override
            public List<MessageVO> convert(List<Message> messages) {
                List<MessageVO> vos = new ArrayList<>();
                for (Message message : messages) {
                    MessageVO vo = new MessageVO();
                    vo.originMessage = message;
                    vos.add(vo);
                }
                return vos;
            }

            @Override
            public void setSelriTiaHook(String bizCode) {
            }
        });
        Message guide = new Message(new MsgCode("guideOpenPush"));
        guide.setSendTime(1700000000000L);
        Message notice = new Message(new MsgCode("disturbNotice"));
        notice.setSendTime(1700000005000L);

        flow.sendMemoryMessage(guide);
        flow.sendMemoryMessage(notice);

        List<MessageVO> shown = flow.getModelImpl().getMessageVOList();
        assertEquals(2, shown.size());
        assertSame(guide, shown.get(0).originMessage);
        assertSame(notice, shown.get(1).originMessage);
    }
}
