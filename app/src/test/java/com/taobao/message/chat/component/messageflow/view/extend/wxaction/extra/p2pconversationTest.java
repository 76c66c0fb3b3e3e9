package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "talk" action opens a one-to-one chat: the target type and the biz type travel under their own keys. */
@RunWith(RobolectricTestRunner.class)
public class p2pconversationTest {

    @Test
    public void talkKeepsTheTargetTypeAndPassesTheBizType() {
        Map<String, String> params = new HashMap<>();
        params.put("longid", "cntaobaobuyer07");
        params.put("targetType", "3");
        params.put("bizType", "11001");

        ActionResult result = new p2pconversation().talk(RuntimeEnvironment.getApplication(), params,
                new HashMap<String, Object>());

        Intent intent = result.getIntent();
        assertEquals("cntaobaobuyer07", intent.getStringExtra("targetId"));
        assertEquals("3", intent.getStringExtra("targetType"));
        assertEquals("11001", intent.getStringExtra("bizType"));
    }
}
