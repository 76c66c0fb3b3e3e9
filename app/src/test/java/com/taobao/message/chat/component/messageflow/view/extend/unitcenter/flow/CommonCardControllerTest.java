package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.flow;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import java.util.LinkedList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A streamed flow card ends on the full content, even when the new part repeats earlier text. */
@RunWith(RobolectricTestRunner.class)
public class CommonCardControllerTest {

    @Test
    public void aRepeatedPhraseIsStillAppendedToTheShownText() {
        CommonCardController controller = new CommonCardController();
        LinkedList<TaskInfo> queue = new LinkedList<>();
        JSONObject first = new JSONObject();
        first.put("content", "ha");
        JSONObject second = new JSONObject();
        second.put("content", "haha");

        controller.process(first, queue);
        controller.process(second, queue);

        assertEquals("haha", queue.getLast().getUpdateData().getString("content"));
    }
}
