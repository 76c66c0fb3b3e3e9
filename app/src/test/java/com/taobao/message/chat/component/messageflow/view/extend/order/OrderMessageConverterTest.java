package com.taobao.message.chat.component.messageflow.view.extend.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An order message whose order info parses to nothing is left to the other converters. */
@RunWith(RobolectricTestRunner.class)
public class OrderMessageConverterTest {

    @Test
    public void anOrderWithEmptyOrderInfoTextIsNotConverted() {
        Message message = new Message();
        message.setLocalExtValue("subType", "order");
        message.setLocalExtValue("orderInfo", "");
        MessageVO<Object> messageVO = new MessageVO<>();
        ConvertContext convertContext = new ConvertContext(null, null, null, null, null, null);

        boolean converted = new OrderMessageConverter().convert(message, convertContext, messageVO);

        assertFalse(converted);
        assertEquals(0, messageVO.msgType);
    }
}
