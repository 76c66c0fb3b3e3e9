package com.taobao.message.feature.api.data.eventchannel;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A channel subscription that failed for want of a topic can still be unsubscribed when its page closes. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeChannelEventCallTest {

    @Test
    public void unsubscribingAfterAFailedSubscribeDoesNotCrash() {
        SubscribeChannelEventCall call = new SubscribeChannelEventCall();
        final List<CallException> errors = new ArrayList<>();
        call.call("dataAPI.channelV2.subscribe", new JSONObject(), new HashMap<String, Object>(), new IObserver<Object>() {
            @Override public void onNext(Object o) { }
            @Override public void onError(CallException e) { errors.add(e); }
            @Override public void onComplete() { }
        });
        assertEquals(1, errors.size());

        call.unsubscribe();
    }
}
