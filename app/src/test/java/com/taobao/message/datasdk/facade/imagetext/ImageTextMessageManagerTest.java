package com.taobao.message.datasdk.facade.imagetext;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Image-text messages in a chat: the parts of one message stand for that message alone, not for its whole batch. */
@RunWith(RobolectricTestRunner.class)
public class ImageTextMessageManagerTest {

    @Test
    public void theSplitPartsOfAMessageLeaveOutTheRestOfItsBatch() {
        ImageTextMessageManager manager = ImageTextMessageManager.getInstance("it" + System.nanoTime(), "im_bc");
        Message plain = new Message(new MsgCode("m1", "c1"));
        plain.setMsgType(101);
        Message imageText = new Message(new MsgCode("m2", "c2"));
        imageText.setMsgType(504);
        JSONObject text = new JSONObject();
        text.put("contentType", 0);
        text.put("content", "{\"text\":\"hello\"}");
        JSONObject image = new JSONObject();
        image.put("contentType", 1);
        image.put("content", "{\"url\":\"http://img.example/a.png\"}");
        Map<String, Object> data = new HashMap<>();
        data.put("msgs", Arrays.asList(text, image));
        imageText.setOriginalData(data);

        manager.splitImageTextMessages(Arrays.asList(plain, imageText));

        List<Message> parts = manager.getSplitMessages(new MsgCode("m2", "c2"));
        assertEquals(2, parts.size());
        assertEquals("ImageText_0_m2", parts.get(0).getCode().getMessageId());
        assertEquals("ImageText_1_m2", parts.get(1).getCode().getMessageId());
    }
}
