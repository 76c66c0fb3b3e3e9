package com.alibaba.mobileim.xplugin.tribe.implementx;

import static org.junit.Assert.assertEquals;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.MessageItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tribe message goes out through the IM service; the sender's callback ends the send either way. */
@RunWith(RobolectricTestRunner.class)
public class XTribeSocketChannelImplTest {

    @Test
    public void aTribeMessageThatCannotGoOutFailsTheSend() {
        final StringBuilder heard = new StringBuilder();
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                heard.append("success");
            }

            @Override
            public void onError(int code, String info) {
                heard.append("error");
            }

            @Override
            public void onProgress(int progress) {
            }
        };
        MessageItem message = new MessageItem(1001L);
        message.setSubType(0);
        message.setContent("hello");

        // No account is signed in, so the request cannot be handed to the service.
        new XTribeSocketChannelImpl().sendTribeMessage(null, callback, 12345L, message, 10);

        assertEquals("error", heard.toString());
    }
}
