package com.taobao.message.message_open_api.api.data.message;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sendMessage call without the optional "isLocal" flag sends its message. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageCallTest {

    @After
    public void tearDown() {
        GlobalContainer.getInstance().unregister(IDataSDKServiceFacade.class, "u1", "im_cc");
    }

    @Test
    public void aMessageWithoutIsLocalIsSent() {
        final List<String> sent = new ArrayList<>();
        final IMessageServiceFacade messages = (IMessageServiceFacade) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IMessageServiceFacade.class}, (p, m, a) -> {
                    sent.add(m.getName());
                    return null;
                });
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, "u1", "im_cc",
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IDataSDKServiceFacade.class},
                        (p, m, a) -> "getMessageService".equals(m.getName()) ? messages : null));
        JSONObject params = JSON.parseObject("{\"identifier\":\"u1\",\"dataSource\":\"im_cc\","
                + "\"conversationIdentifier\":{\"target\":{\"targetType\":\"3\",\"targetId\":\"t1\"},\"bizType\":\"11001\"},"
                + "\"messages\":[{\"msgType\":101,\"summary\":\"hello\"}]}");
        final List<CallException> errors = new ArrayList<>();
        new SendMessageCall().call("page", params, new HashMap<String, Object>(), new IObserver<List<Message>>() {
            @Override public void onNext(List<Message> m) { }
            @Override public void onError(CallException e) { errors.add(e); }
            @Override public void onComplete() { }
        });

        assertEquals(0, errors.size());
        assertEquals("[sendMessages]", sent.toString());
    }
}
