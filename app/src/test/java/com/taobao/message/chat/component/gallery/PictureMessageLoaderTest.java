package com.taobao.message.chat.component.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat's picture history loads page by page; scrolling up past the oldest shown picture brings the older ones. */
@RunWith(RobolectricTestRunner.class)
public class PictureMessageLoaderTest {

    @Test
    public void loadingMoreBeforeAPictureBringsTheOlderPicture() throws Exception {
        String identifier = "pg" + System.nanoTime();
        String type = "im_cc";
        AMPDataSDKServiceFacade dataService = new AMPDataSDKServiceFacade(identifier, type);
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, identifier, type, dataService);
        // Three pictures sent in the chat, oldest first.
        final List<Message> sent = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            dataService.getMessageService().sendMessages(Collections.singletonList(
                    new SendMessageModel("cc1", 102, new HashMap<String, Object>(), "picture " + i,
                            new HashMap<String, Object>(), new HashMap<String, Object>(), null)),
                    null, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<Message>>() {
                        @Override public void onData(List<Message> data) { sent.addAll(data); }
                        @Override public void onComplete() { }
                        @Override public void onError(String code, String msg, Object extra) { }
                    });
        }
        assertEquals(3, sent.size());

        // The gallery shows the second and third picture; the second is the oldest shown.
        final List<Message> loaded = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        new PictureMessageLoader(identifier, type, "cc1").load(sent.get(1), 1,
                new DataCallback<Result<List<Message>>>() {
                    @Override public void onData(Result<List<Message>> result) {
                        if (result != null && result.getData() != null) {
                            loaded.addAll(result.getData());
                        }
                    }
                    @Override public void onComplete() { done.countDown(); }
                    @Override public void onError(String code, String msg, Object extra) { done.countDown(); }
                });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, loaded.size());
        assertEquals(sent.get(0).getCode(), loaded.get(0).getCode());
    }
}
