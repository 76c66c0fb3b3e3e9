package com.taobao.message.datasdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.message.datasdk.facade.service.IConversationService;
import com.taobao.message.datasdk.facade.service.IGroupMemberService;
import com.taobao.message.datasdk.facade.service.IMessageModelService;
import com.taobao.message.datasdk.facade.service.IMessageService;
import com.taobao.message.datasdk.openpoint.IDataOpenPointProvider;
import com.taobao.message.datasdk.openpoint.impl.DataOpenPointProviderImpl;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat's message model: a message added to it in memory is listed back from its cache. */
@RunWith(RobolectricTestRunner.class)
public class MessageModelServiceImplTest {

    @Test
    public void aMessageAddedInMemoryIsListedBack() throws Exception {
        String identifier = "mm" + System.nanoTime();
        List<String> channels = Collections.singletonList("im_bc");
        // The services as the SDK's init registers them (their init binds the native SDK, not here).
        GlobalContainer.getInstance().register(IMessageService.class, identifier, new MessageServiceImpl(identifier, channels));
        GlobalContainer.getInstance().register(IConversationService.class, identifier, new ConversationServiceImpl(identifier, channels));
        GlobalContainer.getInstance().register(IGroupMemberService.class, identifier, new GroupMemberServiceImpl(identifier, channels));
        GlobalContainer.getInstance().register(IDataOpenPointProvider.class, identifier, new DataOpenPointProviderImpl());
        IMessageModelService model = new ModelServiceBuilderImpl(identifier).getModelServiceBuilder("cc1", "11001").build();

        Message message = new Message(new MsgCode("m1", "c1"));
        message.setConversationCode("cc1");
        message.setSortTimeMicrosecond(5L);
        final CountDownLatch done = new CountDownLatch(1);
        model.addMemoryMessage(Arrays.asList(message), null, new DataCallback<Object>() {
            @Override public void onData(Object data) { }
            @Override public void onComplete() { done.countDown(); }
            @Override public void onError(String code, String msg, Object extra) { done.countDown(); }
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(message), model.getAllCacheMessage());
    }

    @Test
    public void aMessageRemovedFromANewestFirstChatLeavesTheOthersListed() throws Exception {
        String identifier = "mm" + System.nanoTime();
        List<String> channels = Collections.singletonList("im_bc");
        GlobalContainer.getInstance().register(IMessageService.class, identifier, new MessageServiceImpl(identifier, channels));
        GlobalContainer.getInstance().register(IConversationService.class, identifier, new ConversationServiceImpl(identifier, channels));
        GlobalContainer.getInstance().register(IGroupMemberService.class, identifier, new GroupMemberServiceImpl(identifier, channels));
        GlobalContainer.getInstance().register(IDataOpenPointProvider.class, identifier, new DataOpenPointProviderImpl());
        IMessageModelService model = new ModelServiceBuilderImpl(identifier).getModelServiceBuilder("cc1", "11001").setOldToNew(false).build();

        Message first = new Message(new MsgCode("m1", "c1"));
        first.setConversationCode("cc1");
        first.setSortTimeMicrosecond(5L);
        Message second = new Message(new MsgCode("m2", "c2"));
        second.setConversationCode("cc1");
        second.setSortTimeMicrosecond(6L);
        Done added1 = new Done();
        model.addMemoryMessage(Arrays.asList(first), null, added1);
        assertTrue(added1.await());
        Done added2 = new Done();
        model.addMemoryMessage(Arrays.asList(second), null, added2);
        assertTrue(added2.await());
        assertEquals(Arrays.asList(second, first), model.getAllCacheMessage());

        Done removed = new Done();
        model.removeMemoryMessage(Arrays.asList(first.getCode()), null, removed);
        assertTrue(removed.await());
        assertEquals(Arrays.asList(second), model.getAllCacheMessage());
    }

    /** A callback that counts down once its call completes or fails. */
    private static final class Done implements DataCallback<Object> {
        private final CountDownLatch latch = new CountDownLatch(1);
        @Override public void onData(Object data) { }
        @Override public void onComplete() { latch.countDown(); }
        @Override public void onError(String code, String msg, Object extra) { latch.countDown(); }

        boolean await() throws InterruptedException {
            return latch.await(10, TimeUnit.SECONDS);
        }
    }
}
