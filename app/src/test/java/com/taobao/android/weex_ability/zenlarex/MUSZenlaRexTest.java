package com.taobao.android.weex_ability.zenlarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a Weex 2 page gets back through the ZenlaRex bridge from a WindVane plugin. */
@RunWith(RobolectricTestRunner.class)
public class MUSZenlaRexTest {

    /** A plugin that fails a call2 with a plain-text message: the page's failure callback gets that message, and its success callback is released. */
    @Test
    public void aPlainTextFailureReachesThePage() {
        final List<Object> failed = new ArrayList<>();
        final boolean[] successReleased = {false};
        MUSCallback onFail = new MUSCallback() {
            @Override
            public void invoke(Object... values) {
                failed.addAll(Arrays.asList(values));
            }
        };
        MUSCallback onSuccess = new MUSCallback() {
            @Override
            public void release() {
                successReleased[0] = true;
            }
        };

        new MUSZenlaRexCallback(onFail, true, false, onSuccess).fail("network error");

        assertEquals(Arrays.<Object>asList("network error"), failed);
        assertTrue(successReleased[0]);
    }

    /** A plugin that fires an event without data: the page still gets the event, with an empty body. */
    @Test
    public void anEventWithoutDataReachesThePage() {
        final List<Object> sent = new ArrayList<>();
        MUSInstance page = new MUSInstance() {
            @Override
            public void sendInstanceMessage(Object type, Object data) {
                sent.add(type);
                sent.add(data);
            }
        };

        new MUSZenlaRexWebView(page).fireEvent("WV.Event.APP.Active", null);

        assertEquals(Arrays.<Object>asList("WV.Event.APP.Active", new JSONObject()), sent);
    }
}
