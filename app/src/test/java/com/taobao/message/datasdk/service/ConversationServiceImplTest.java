package com.taobao.message.datasdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data SDK's conversation service: marking conversations read answers even when none of them is cached yet. */
@RunWith(RobolectricTestRunner.class)
public class ConversationServiceImplTest {

    @Test
    public void markingUncachedConversationsReadIsAnswered() {
        ConversationServiceImpl service = new ConversationServiceImpl("c" + System.nanoTime(), Collections.singletonList("im_bc"));
        final Object[] answer = new Object[1];
        final boolean[] completed = new boolean[1];
        service.markConversationRead(Arrays.asList("cc1", "cc2"), null, new DataCallback<List<Boolean>>() {
            @Override public void onData(List<Boolean> data) { answer[0] = data; }
            @Override public void onComplete() { completed[0] = true; }
            @Override public void onError(String code, String msg, Object extra) { answer[0] = code; }
        });
        assertTrue(completed[0]);
        assertEquals(Arrays.asList(false, false), answer[0]);
    }
}
